/*
 * Lets the user order one additional service. Each resume fetches the packages for the Services
 * passed in the "type" extra and lists them. The user picks a package, may enter a mobile number
 * and a comment, and may attach up to three photos. The static callback Data.dCallServicerId,
 * assigned in onCreate, stores the chosen package id in ServicerId whenever it is invoked with
 * success. Send checks the inputs by service id, then posts a multipart request through its own
 * AsyncHttpClient rather than WebService; on a "true" status it opens SendRequestActivity and
 * closes this screen.
 */
package com.zenvirex.tmarket.Activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.zenvirex.tmarket.Adapter.AdditionalServicerItemAdapter;
import com.zenvirex.tmarket.Adapter.SelectImgAdapter;
import com.zenvirex.tmarket.Api.DCallBack;
import com.zenvirex.tmarket.Api.WebService;
import com.zenvirex.tmarket.Class.App;
import com.zenvirex.tmarket.Class.Constants;
import com.zenvirex.tmarket.Class.Data;
import com.zenvirex.tmarket.Class.GlobalData;
import com.zenvirex.tmarket.Class.StatusResult;
import com.zenvirex.tmarket.Class.UserAuth;
import com.zenvirex.tmarket.Model.Services;
import com.zenvirex.tmarket.Model.ServicesItem;
import com.zenvirex.tmarket.R;
import com.zenvirex.tmarket.Utils.GlobalSettings;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.orhanobut.hawk.Hawk;

import cz.msebera.android.httpclient.Header;

import gun0912.tedbottompicker.TedBottomPicker;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdditionlServItemActivity extends BActivity implements WebService.OnResponding {
    private TextView mobileNoTxt;
    private TextView enterValueTxt;
    private EditText mobileEdit;
    private LinearLayout mobileLiner;
    private LinearLayout imgLiner;
    private ImageView imgSelect;
    private TextView txtPhoto;
    AdditionalServicerItemAdapter adapter;
    private EditText editComment;
    RecyclerView rv;
    /**
     * Read from the "type" extra in onCreate. Its id picks the validation branch on send, goes
     * into the package request as servicesid, and is appended to the order URL.
     */
    Services services;
    private TextView titleTxt;
    private Button sendBtn;
    private TextView not_value;
    int type;
    /**
     * Stays null until the picker first returns. The picker is seeded with it so earlier picks
     * show as selected, and each returned list replaces it whole.
     */
    ArrayList<Uri> selectedUriList = null;
    SelectImgAdapter selectImgAdapter;
    RecyclerView mImgRV;
    /**
     * 0 means no package has been chosen yet, and send refuses service ids 2 to 5 while it is 0.
     * Only Data.dCallServicerId changes it.
     */
    int ServicerId = 0;
    /**
     * Inline spinner shown while the order uploads, next to the waiting dialog.
     */
    ProgressBar progress ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_additionl_serv_item);
        // Must be set before setTitle, because BActivity.setTitle reads it to show a back arrow
        // instead of the drawer menu and notification icon.
        isMainActivity = true;
        setTitle(R.string.additional_services);
        rv = (RecyclerView) findViewById(R.id.rv);
        // Read here because onResume, which runs after onCreate, uses its id for the first package
        // request.
        services = (Services) getIntent().getSerializableExtra("type");
        enterValueTxt = (TextView) findViewById(R.id.enter_value_txt);
        not_value = (TextView) findViewById(R.id.not_value);
        mobileLiner = (LinearLayout) findViewById(R.id.mobile_liner);
        mobileNoTxt = (TextView) findViewById(R.id.mobile_no_txt);
        mobileEdit = (EditText) findViewById(R.id.mobile_edit);
        imgLiner = (LinearLayout) findViewById(R.id.img_liner);
        imgSelect = (ImageView) findViewById(R.id.img_select);
        txtPhoto = (TextView) findViewById(R.id.txt_photo);
        editComment = (EditText) findViewById(R.id.edit_comment);
        titleTxt = (TextView) findViewById(R.id.title_txt);
        sendBtn = (Button) findViewById(R.id.send_btn);
        mImgRV = (RecyclerView) findViewById(R.id.imgRV);
        progress = (ProgressBar) findViewById(R.id.progress);
        // Vertical list of the packages returned by the server.
        rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rv.setNestedScrollingEnabled(true);

        // Horizontal strip of thumbnails for the picked photos.
        mImgRV.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mImgRV.setNestedScrollingEnabled(true);
        mImgRV.setHasFixedSize(true);

        // The field is static, so assigning it replaces any callback set by an earlier instance,
        // and only the latest screen receives picks. res is cast to Integer, so any other type
        // throws here.
        Data.dCallServicerId = new DCallBack() {
            @Override
            public void Result(Object res, String fun, boolean IsSuccess) {
                // A failed result leaves the earlier choice unchanged.
                if (IsSuccess) {
                    ServicerId = (Integer) res;
                }
            }
        };

        imgSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker is built only inside the granted callback; a denial does nothing here
                // beyond the settings hint TedPermission shows.
                PermissionListener permissionListener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        // Picker setup: peek height is half the screen height, at most 3 images,
                        // no gallery tile, no preview row.
                        TedBottomPicker.Builder builder = new TedBottomPicker.Builder(getActivity()).setOnMultiImageSelectedListener(new TedBottomPicker.OnMultiImageSelectedListener() {
                            @Override
                            public void onImagesSelected(ArrayList<Uri> uris) {
                                // Only a non-empty result builds a new thumbnail adapter; an empty
                                // list still replaces the field, so no photos are uploaded.
                                selectedUriList = uris;
                                if (selectedUriList != null && selectedUriList.size() > 0) {
                                    selectImgAdapter = new SelectImgAdapter(getActivity(), selectedUriList);
                                    mImgRV.setAdapter(selectImgAdapter);
                                }

                            }
                        }).setPeekHeight(getResources().getDisplayMetrics().heightPixels / 2).showTitle(false)
                                .showGalleryTile(false).setSelectMaxCount(3).setPreviewMaxCount(0)
                                .setCompleteButtonText(getString(R.string.done)).setEmptySelectionText(getString(R.string.no_select)).setSelectedUriList(selectedUriList);

                        TedBottomPicker tedBottomPicker = builder.create();
                        tedBottomPicker.show(getSupportFragmentManager());

                    }

                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {
                    }
                };
                // Storage read, storage write and camera are requested together, and the granted
                // callback opens the picker.
                TedPermission.with(getActivity())
                        .setPermissionListener(permissionListener)
                        .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        .check();
            }
        });

        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are read before validation, but the mobile number is checked only
                // for service id 3.
                String mobile = mobileEdit.getText().toString();
                String comment = editComment.getText().toString();

                // Rules by service id: 2, 4 and 5 need a package, and 3 needs a mobile number and
                // then a package. Any other id posts at once, even with ServicerId still 0.
                // Example: id 3 with an empty mobile field shows enter_mobile and stops, even if a
                // package was picked.
                if (services.id == 2) {
                    if (ServicerId == 0) {
                        GlobalData.Toast(getActivity(), getString(R.string.select_packages));
                        return;
                    }
                } else if (services.id == 3) {
                    if (mobile.isEmpty()) {
                        GlobalData.Toast(getActivity(), getString(R.string.enter_mobile));
                        return;
                    }
                    if (ServicerId == 0) {
                        GlobalData.Toast(getActivity(), getString(R.string.select_packages));
                        return;
                    }
                } else if (services.id == 4 || services.id == 5) {

                    if (ServicerId == 0) {
                        GlobalData.Toast(getActivity(), getString(R.string.select_packages));
                        return;
                    }

                }
                // Location is always sent as an empty string from this screen.
                OrderServiceByServiceTypeId(mobile ,comment ,"");


            }
        });
    }

    @Override
    public void onResponding(WebService.RequestAPI requestAPI, WebService.StatusConnection status, HashMap<String, Object> hashMap) {
        // Dismissed first so the waiting dialog closes for every status, including errors.
        App.getInstance().dismissWaitingDialog();
        switch (status) {
            case SUCCESS:
                try {
                    // The reply is parsed twice: once into StatusResult for the status and error
                    // text, and once from its "services" array into ServicesItem objects.
                    if (requestAPI == WebService.RequestAPI.ServicesByServiceTypeId) {
                        JSONObject json = new JSONObject(hashMap.get(WebService.RESULT).toString());
                        Gson gson = new Gson();
                        final StatusResult res = gson.fromJson(String.valueOf(json), StatusResult.class);
                        if (res.getStatuss()) {

                            Type type = new TypeToken<ArrayList<ServicesItem>>() {
                            }.getType();
                            // getJSONArray throws when "services" is missing; the catch below
                            // turns that into an alert with the exception message.
                            ArrayList<ServicesItem> array = gson.fromJson(json.getJSONArray("services").toString(), type);
                            adapter = new AdditionalServicerItemAdapter(getActivity(), array);
                            rv.setAdapter(adapter);
                            // An empty package list hides the whole form, send button included, so
                            // no order can be placed, and shows only not_value.
                            if (array == null || array.size() == 0) {
                                not_value.setVisibility(View.VISIBLE);
                                enterValueTxt.setVisibility(View.GONE);
                                mobileLiner.setVisibility(View.GONE);
                                imgLiner.setVisibility(View.GONE);
                                txtPhoto.setVisibility(View.GONE);
                                editComment.setVisibility(View.GONE);
                                titleTxt.setVisibility(View.GONE);
                                rv.setVisibility(View.GONE);
                                sendBtn.setVisibility(View.GONE);
                                titleTxt.setText(R.string.availble_packager);


                            } else {
                                // Only not_value is hidden here; the other views keep whatever
                                // visibility they already had.
                                not_value.setVisibility(View.GONE);
                            }
                        } else {
                            Toast.makeText(AdditionlServItemActivity.this, res.getError(), Toast.LENGTH_SHORT).show();
                            if (json.has("type")) {
                                String type = json.getString("type");
                                if (type.equals("activate")) {
                                }
                            }
                        }
                    }
                    if (requestAPI == WebService.RequestAPI.OrderServiceByServiceTypeId) {
                        JSONObject json = new JSONObject(hashMap.get(WebService.RESULT).toString());
                        Gson gson = new Gson();
                        final StatusResult res = gson.fromJson(String.valueOf(json), StatusResult.class);
                        if (res.getStatuss()) {
                            GlobalData.Toast(getActivity(), res.getMsg());
                            finish();
                        } else {
                            Toast.makeText(AdditionlServItemActivity.this, res.getError(), Toast.LENGTH_SHORT).show();
                            if (json.has("type")) {
                                String type = json.getString("type");
                                if (type.equals("activate")) {
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    // Any parse or cast error in either branch lands here and is shown as an alert
                    // with the exception message.
                    e.printStackTrace();
                    GlobalData.alertDialog(getActivity(), e.getMessage());
                }
                break;
            // No connection and every other non-success status show the same no-internet alert.
            case NO_CONNECTION:
                GlobalData.alertDialog(getActivity(), getString(R.string.no_interner));
                break;
            default:
                GlobalData.alertDialog(getActivity(), getString(R.string.no_interner));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from the picker or the permission screen, so
        // the package list is fetched again each time.
        App.getInstance().showProgressDialog(R.string.plese_waite, getActivity());
        HashMap<String, String> value = new HashMap<>();
        value.put("servicesid", "" + services.id);
        WebService service = new WebService();
        // The cast holds because this class implements WebService.OnResponding, so the result
        // arrives in onResponding above.
        service.startRequest(WebService.RequestAPI.ServicesByServiceTypeId, value, (WebService.OnResponding) getActivity());
    }



    /**
     * Hides the send button so that a second tap cannot post the same order while this request is
     * in flight; a refusal or a failure shows it again.
     */
    public void OrderServiceByServiceTypeId(String mobile ,String comment ,String location  ) {
        sendBtn.setVisibility(View.GONE);
        // The inline spinner and a blocking waiting dialog are both shown; the success and failure
        // handlers hide them again.
        progress.setVisibility(View.VISIBLE);

        App.getInstance().showProgressDialog(R.string.plese_waite, getActivity());

        RequestParams params = new RequestParams();
        // RequestParams.put with a File throws when the path is not a readable file. The exception
        // is only logged, and the request is still posted with the fields put before it.
        try {
            Log.e("ServicerId", "" + ServicerId);
            params.put("service_id", ServicerId);
            params.put("mobile", mobile);
            params.put("comment", comment);
            params.put("location", location);
            if (selectedUriList != null) {
                Log.e("size", "" + selectedUriList.size());
                // Photos are sent as photoId[0], photoId[1] and so on, at most three because of
                // the picker limit. device_type is added only when a list exists.
                for (int i = 0; i < selectedUriList.size(); i++) {
                    params.put("photoId[" + i + "]", new File(selectedUriList.get(i).getPath()));
                }
                params.put("device_type", "android");
            }
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }

        AsyncHttpClient client = new AsyncHttpClient();
        // The URL carries the service type id, and the body carries the package id as service_id.
        // Example: services.id 3 and ServicerId 17 post to ".../3" with service_id=17.
        String BASE_URL = WebService.OrderServiceByServiceTypeId + "/" +services.id;
        Log.e("BASE_URL", BASE_URL);
        client.addHeader("Accept-Language", "" + UserAuth.getLang());
        // A bearer token is sent when a user is stored in Hawk under KEY_User; otherwise the
        // header is just "Bearer ".
        client.addHeader("Authorization", Hawk.contains(Constants.KEY_User) ? "Bearer " + UserAuth.getUser().accessToken : "Bearer ");
        // 600000 ms is ten minutes, applied to both the connect timeout and the response timeout.
        client.setConnectTimeout(600000);
        client.setResponseTimeout(600000);
        GlobalSettings.kProgressHUD = null;
        client.post(BASE_URL, params, new JsonHttpResponseHandler() {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // Multiplying before dividing keeps the long division from dropping to 0. Example:
                // 512000 of 2048000 bytes gives 51200000 / 2048000 = 25.
                long progressPercentage = (100 * bytesWritten / totalSize);
                GlobalSettings.loading(AdditionlServItemActivity.this, true, (int) progressPercentage);
                // At 100 percent, the two-argument loading call also runs once the upload has
                // finished sending.
                if ((int) progressPercentage == 100) {
                    GlobalSettings.loading(AdditionlServItemActivity.this, true);
                }
                Log.e("loading", "" + (int) progressPercentage);
                super.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Loaders close before the status is read, so they close for both acceptance and
                // refusal.
                GlobalSettings.loading(AdditionlServItemActivity.this, false);
                App.getInstance().dismissWaitingDialog();
                try {
                    progress.setVisibility(View.GONE);
                    Log.e("response", response.toString());
                    if (response.getString("status").equals("true")) {
                        // Finishing after starting SendRequestActivity removes the form from the
                        // back stack, so back does not return to it.
                        Intent intent = new Intent(AdditionlServItemActivity.this, SendRequestActivity.class);
                        intent.putExtra("type" , 0);
                        startActivity(intent);
                        finish();

                    } else {
                        // A refusal restores the send button and shows the server's message, so
                        // the user can correct the input and retry.
                        sendBtn.setVisibility(View.VISIBLE);
                        GlobalData.Toast(getActivity(), response.getString("message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Clears the HUD and the waiting dialog and shows the send button again, so a
                // failed upload can be retried.
                super.onFailure(statusCode, headers, responseString, throwable);
                Log.e("JSONObject11", responseString.toString());
                GlobalSettings.loading(AdditionlServItemActivity.this, false);
                App.getInstance().dismissWaitingDialog();
                progress.setVisibility(View.GONE);
                sendBtn.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // No answer at all, or an error answer in JSON, is handled as any other failure.
                onFailure(statusCode, headers, "" + errorResponse, throwable);
            }

            @Override
            public void onUserException(Throwable error) {
                // Exceptions thrown from this handler's own callbacks arrive here and are only
                // logged.
                Log.d("JSONObject11", "onFailure: JSONO" + error.getMessage());
            }
        });
    }
}
