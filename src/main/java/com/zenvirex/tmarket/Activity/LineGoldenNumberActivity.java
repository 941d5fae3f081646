/*
 * Runs a screen that shows a phone number passed in by Intent, gathers photos for an order on it,
 * and posts the order as one multipart upload. Three pickers fill the ID-photo, back-photo and
 * signature URI lists, and a scan started here fills barCode through onActivityResult. The send
 * button reads these shared fields, and storeLine turns each selected URI into a file part. A
 * success opens SendRequestActivity and closes this screen, while a refusal or failure shows the
 * button again. Two Volley loaders fill the mobileCompanies and operations lists from their own
 * GET endpoints.
 */
package com.zenvirex.tmarket.Activity;

import android.Manifest;
import android.app.Activity;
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

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.zenvirex.tmarket.Adapter.LineItemAdapter;
import com.zenvirex.tmarket.Adapter.SelectImgAdapter;
import com.zenvirex.tmarket.Adapter.Spinner.MobileAdapter;
import com.zenvirex.tmarket.Adapter.Spinner.TypeAdapter;
import com.zenvirex.tmarket.Api.WebService;
import com.zenvirex.tmarket.Class.App;
import com.zenvirex.tmarket.Class.Constants;
import com.zenvirex.tmarket.Class.GlobalData;
import com.zenvirex.tmarket.Class.UserAuth;
import com.zenvirex.tmarket.Model.LinesOperation;
import com.zenvirex.tmarket.Model.MobileCompany;
import com.zenvirex.tmarket.Model.Numbers;
import com.zenvirex.tmarket.Model.Operation;
import com.zenvirex.tmarket.R;
import com.zenvirex.tmarket.Utils.GlobalSettings;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.orhanobut.hawk.Hawk;

import cz.msebera.android.httpclient.Header;

import gun0912.tedbottompicker.TedBottomPicker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the selections as fields so that the picker callbacks, the scan result and the send
 * handler all see the same state between user actions.
 */
public class LineGoldenNumberActivity extends BActivity {
    RecyclerView rv;

    LineItemAdapter adapter;
    ArrayList<LinesOperation> LinesArrayList;
    private EditText editComment;
    private TextView titleTxt;
    private Button sendBtn;
    RecyclerView mImgRV;
    RecyclerView mImgRVCard;
    RecyclerView imgRVsignature;
     TextView txt_signature;
    RecyclerView imgRVimgback_photo;
    ImageView img_signature;
    ProgressBar progress;
    private TextView numberTxt;
    /**
     * These ids default to "0". number_id is replaced from the "id" extra in onCreate and is "0"
     * if that extra is absent.
     */
    String line_id ="0";
    String number_id ="0";
    String company_id ="0";
    String type ="0";
    String barCode ="";
    private ImageView imgSelect;
    private TextView txtPhoto;
    private LinearLayout imgLinerCart;
    private LinearLayout img_liner_back_photo;
    private ImageView imgSelectCart;
   LinearLayout signature_liner;
    private TextView txtPhotoCart;
    /**
     * Each URI list stays null until its picker first returns. storeLine posts a list only when it
     * is non-null, and the send check treats null the same as empty.
     */
    ArrayList<Uri> selectedPhotoUriList = null;
    ArrayList<Uri> selectedsignatureUriList = null;
    ArrayList<Uri> selectedPhotoCardUriList = null;
    ArrayList<Uri> selectedPhotoback_photo = null;
    LinearLayout img_liner;
    SelectImgAdapter selectImgAdapter;
    TypeAdapter lineAdapter;
    ArrayList<Numbers> numbersArrayList = new ArrayList<>();
    ArrayList<String> typs = new ArrayList<>();

    /**
     * Deletes each file in list order and ignores the boolean that delete returns, so a file that
     * is already gone does not stop the loop. storeLine calls it with the File objects it built
     * from the selected URIs.
     */
    public void removeFile(ArrayList<File> files) {
        for (int i = 0; i < files.size(); i++){
            files.get(i).delete();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_golden_mumber);
        isMainActivity = true;
        setTitle(R.string.line);
        // View lookups must follow setContentView, because findViewById returns null before the
        // layout is inflated.
        rv = findViewById(R.id.rv);
        imgRVsignature = findViewById(R.id.imgRVsignature);
        txt_signature = findViewById(R.id.txt_signature);
        img_signature = findViewById(R.id.img_signature);
        signature_liner  = findViewById(R.id.signature_liner);
        numberTxt = findViewById(R.id.number);
        img_liner = findViewById(R.id.img_liner);
        img_liner_back_photo = findViewById(R.id.img_liner_back_photo);
        imgRVimgback_photo = findViewById(R.id.imgRVimgback_photo);
        imgSelect = findViewById(R.id.img_select);
        txtPhoto = findViewById(R.id.txt_photo);
        imgLinerCart = findViewById(R.id.img_liner_cart);
        imgSelectCart = findViewById(R.id.img_select_cart);
        txtPhotoCart = findViewById(R.id.txt_photo_cart);
        editComment = findViewById(R.id.edit_comment);
        titleTxt = findViewById(R.id.title_txt);
        sendBtn = findViewById(R.id.send_btn);
        mImgRV = findViewById(R.id.imgRV);
        mImgRVCard = findViewById(R.id.imgRV1);
        progress = findViewById(R.id.progress);


        // The operations list is vertical with nested scrolling turned off, so it scrolls with its
        // parent instead of on its own.
        rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rv.setNestedScrollingEnabled(false);
        adapter = new LineItemAdapter(getActivity());
        rv.setAdapter(adapter);
        // All four image strips (ID photo, signature, card, back photo) are horizontal and
        // fixed-size. Each picker swaps in a new adapter rather than resizing the strip.
        mImgRV.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mImgRV.setNestedScrollingEnabled(true);
        mImgRV.setHasFixedSize(true);
        imgRVsignature.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        imgRVsignature.setNestedScrollingEnabled(true);
        imgRVsignature.setHasFixedSize(true);
        mImgRVCard.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mImgRVCard.setNestedScrollingEnabled(true);
        mImgRVCard.setHasFixedSize(true);

        imgRVimgback_photo.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        imgRVimgback_photo.setNestedScrollingEnabled(true);
        imgRVimgback_photo.setHasFixedSize(true);

        // If the "number" extra is missing, this is null and the TextView shows empty text.
        String number =getIntent().getStringExtra("number");
        // The "number" extra is displayed. The "id" extra, an int, is stored in number_id and posted.
        number_id ="" + getIntent().getIntExtra("id", 0);
        numberTxt.setText(number);


        // Sending needs at least one ID photo and at least one back photo. The barcode is required
        // only while the card row is visible. For example, with 2 ID photos, 1 back photo and
        // barCode "", a visible row gives the barcode toast and a hidden row goes straight to
        // storeLine. Any non-empty barCode skips the visibility check.
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedPhotoUriList !=null && selectedPhotoUriList.size() !=0){

                    if(selectedPhotoback_photo !=null && selectedPhotoback_photo.size() !=0){
                        if(barCode.isEmpty()){
                            if(imgLinerCart.getVisibility() ==View.VISIBLE){
                                GlobalData.Toast(getActivity(), getString(R.string.Please_enter_the_barcode));
                            }else{
                                storeLine(number_id);
                            }
                        }else {
                            storeLine(number_id);
                        }
                    }else{
                        GlobalData.Toast(getActivity(), getString(R.string.Select_Photo));
                    }

                }else {
                    GlobalData.Toast(getActivity(), getString(R.string.Select_Photo));
                }


            }
        });

        // Opens the ID-photo picker only after the storage and camera permissions are granted.
        img_liner.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PermissionListener permissionListener = new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {

                                TedBottomPicker.Builder builder = new TedBottomPicker.Builder(getActivity())
                                        .setOnMultiImageSelectedListener(new TedBottomPicker.OnMultiImageSelectedListener() {
                                            @Override
                                            public void onImagesSelected(ArrayList<Uri> uriList) {
                                                // A multi-select replaces the whole list instead of
                                                // adding to it, so re-picking drops photos that are
                                                // no longer ticked.
                                                selectedPhotoUriList = uriList;
                                                // The strip gets a fresh adapter only for a
                                                // non-empty selection.
                                                if (selectedPhotoUriList != null && selectedPhotoUriList.size() > 0) {
                                                    selectImgAdapter = new SelectImgAdapter(getActivity(), selectedPhotoUriList);
                                                    mImgRV.setAdapter(selectImgAdapter);
                                                }
                                            }
                                        })
                                        .setPeekHeight(getResources().getDisplayMetrics().heightPixels / 2)
                                        .showTitle(false)
                                        .showGalleryTile(false)
                                        .setPreviewMaxCount(0)
                                        .setSelectMaxCount(3)
                                        .setCompleteButtonText(getString(R.string.done))
                                        .setEmptySelectionText(getString(R.string.no_select))
                                        .setSelectedUriList(selectedPhotoUriList);

                                builder.create().show(getSupportFragmentManager());


                            }

                            @Override
                            public void onPermissionDenied(List<String> deniedPermissions) {
                            }

                        };
                        // The request lists write, read and camera permissions together.
                        // onPermissionGranted runs only when all of them are granted, and a denial
                        // does nothing here beyond the library's denied message.
                        TedPermission.with(getActivity())
                                .setPermissionListener(permissionListener)
                                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE
                                        , Manifest.permission.READ_EXTERNAL_STORAGE
                                        , Manifest.permission.CAMERA
                                )
                                .check();
                    }
                });
        // The signature picker is single-select, and each pick is appended. Two separate picks
        // make a list of two, posted as signature[0] and signature[1].
        signature_liner.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PermissionListener permissionListener = new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {

                                TedBottomPicker.Builder builder = new TedBottomPicker.Builder(getActivity())
                                        .setOnImageSelectedListener(new TedBottomPicker.OnImageSelectedListener() {
                                            @Override
                                            public void onImageSelected(Uri uri) {
                                                // The list is created on the first pick, so it stays
                                                // null if the user never picks a signature.
                                                if (selectedsignatureUriList == null) {
                                                    selectedsignatureUriList = new ArrayList<Uri>();
                                                }
                                                selectedsignatureUriList.add(uri);
                                                if (selectedsignatureUriList != null && selectedsignatureUriList.size() > 0) {
                                                    selectImgAdapter = new SelectImgAdapter(getActivity(), selectedsignatureUriList);
                                                    imgRVsignature.setAdapter(selectImgAdapter);
                                                }
                                            }
                                        })
                                        .setPeekHeight(getResources().getDisplayMetrics().heightPixels / 2)
                                        .showTitle(false)

                                        .setCompleteButtonText(getString(R.string.done))
                                        .setEmptySelectionText(getString(R.string.no_select))
                                        .showGalleryTile(false)
                                        .setPreviewMaxCount(0)
                                        .setSelectedUriList(selectedsignatureUriList);

                                builder.create().show(getSupportFragmentManager());


                            }

                            @Override
                            public void onPermissionDenied(List<String> deniedPermissions) {
                            }

                        };
                        TedPermission.with(getActivity())
                                .setPermissionListener(permissionListener)
                                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE
                                        , Manifest.permission.READ_EXTERNAL_STORAGE
                                        , Manifest.permission.CAMERA
                                )
                                .check();
                    }
                });
        // The back-photo picker works like the signature picker: single-select, appended on each
        // pick, no cap set here. At least one back photo must exist before send goes ahead.
        img_liner_back_photo.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PermissionListener permissionListener = new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {

                                TedBottomPicker.Builder builder = new TedBottomPicker.Builder(getActivity())
                                        .setOnImageSelectedListener(new TedBottomPicker.OnImageSelectedListener() {
                                            @Override
                                            public void onImageSelected(Uri uri) {
                                                if (selectedPhotoback_photo == null) {
                                                    selectedPhotoback_photo = new ArrayList<Uri>();
                                                }
                                                selectedPhotoback_photo.add(uri);

                                                if (selectedPhotoback_photo != null && selectedPhotoback_photo.size() > 0) {
                                                    selectImgAdapter = new SelectImgAdapter(getActivity(), selectedPhotoback_photo);
                                                    imgRVimgback_photo.setAdapter(selectImgAdapter);
                                                }
                                            }
                                        })
                                        .setPeekHeight(getResources().getDisplayMetrics().heightPixels / 2)
                                        .showTitle(false)
                                        .setCompleteButtonText(getString(R.string.done))
                                        .setEmptySelectionText(getString(R.string.no_select))
                                        .showGalleryTile(false)
                                        .setPreviewMaxCount(0)
                                        .setSelectedUriList(selectedPhotoback_photo);

                                builder.create().show(getSupportFragmentManager());


                            }

                            @Override
                            public void onPermissionDenied(List<String> deniedPermissions) {
                            }

                        };
                        TedPermission.with(getActivity())
                                .setPermissionListener(permissionListener)
                                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE
                                        , Manifest.permission.READ_EXTERNAL_STORAGE
                                        , Manifest.permission.CAMERA
                                )
                                .check();
                    }
                });
        // Starts the barcode scan with request code 5. The result only comes back through
        // onActivityResult, which checks that same code.
        imgSelectCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ScanActivity.class);
                startActivityForResult(intent,5);
            }
        });
    }

    /**
     * Hides and disables the send button and shows a waiting dialog before any work, so a second
     * tap cannot start a second upload. Then it builds the multipart parameters and posts them
     * asynchronously, and the response handler restores or finishes the screen.
     */
    public void storeLine(final String number_id) {
        progress.setVisibility(View.VISIBLE);
        sendBtn.setVisibility(View.GONE);
        // Collects every File added to the request, so a successful response can delete them
        // together through removeFile.
        final ArrayList<File> files =new ArrayList<>();
        sendBtn.setEnabled(false);
        App.getInstance().showProgressDialog(R.string.plese_waite, getActivity());
        RequestParams params = new RequestParams();
        // The loops in this try add parts in a fixed order: ID photos, back photos, card photos,
        // then signatures. If a put throws, for example when a path is not a readable file, the
        // exception is only logged. The post still goes out with the parts added up to that point.
        try {
            params.put("number_id", number_id);
            // barCode is sent even when empty, because the send check lets an empty barcode
            // through when the card row is hidden.
            params.put("sim_barcode", barCode);
            if (selectedPhotoUriList != null) {
                Log.e("size", "" + selectedPhotoUriList.size());
                for (int i = 0; i < selectedPhotoUriList.size(); i++) {
                    // The URI's path string is used as a local file path, so this works only for
                    // URIs whose path is a real file location.
                    File file = new File(selectedPhotoUriList.get(i).getPath());
                    // Indexed keys produce parts such as photoId[0] and photoId[1], one per
                    // selected photo.
                    params.put("photoId[" + i + "]", file);
                    files.add(file);
                }
            }if (selectedPhotoback_photo != null) {
                Log.e("sizeCart", "" + selectedPhotoback_photo.size());
                // back_photo, photoSimCard and signature get indexed keys too, like photoId.
                for (int i = 0; i < selectedPhotoback_photo.size(); i++) {
                    File file = new File(selectedPhotoback_photo.get(i).getPath());
                    params.put("back_photo[" + i + "]", file);
                    files.add(file);
                }
            }
            if (selectedPhotoCardUriList != null) {
                Log.e("sizeCart", "" + selectedPhotoCardUriList.size());
                for (int i = 0; i < selectedPhotoCardUriList.size(); i++) {
                    File file = new File(selectedPhotoCardUriList.get(i).getPath());
                    files.add(file);
                    params.put("photoSimCard[" + i + "]", file);
                }
            }
            if (selectedsignatureUriList != null) {
                Log.e("sizeCart", "" + selectedsignatureUriList.size());
                for (int i = 0; i < selectedsignatureUriList.size(); i++) {
                    File file = new File(selectedsignatureUriList.get(i).getPath());
                    files.add(file);
                    params.put("signature[" + i + "]", file);
                }
            }

        } catch (Exception e) {
            Log.e("Exception", "" + e.toString());
        }
        AsyncHttpClient client = new AsyncHttpClient();
        Log.e("Line", WebService.orderSpecialNumber);
        client.addHeader("Accept-Language", UserAuth.getLang() + "");
        // The bearer token is added only when a user is stored under Constants.KEY_User. Otherwise
        // the header is the bare "Bearer ".
        client.addHeader("Authorization", Hawk.contains(Constants.KEY_User) ? "Bearer " + UserAuth.getUser().accessToken : "Bearer ");
        // 600000 ms is 10 minutes, so large photo uploads have long connect and response limits.
        client.setConnectTimeout(600000);
        client.setResponseTimeout(600000);
        GlobalSettings.kProgressHUD = null;
        client.post(WebService.orderSpecialNumber, params, new JsonHttpResponseHandler() {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // Computes the upload percent as bytes times 100 over total, multiplying first so
                // integer division does not round early. For example, 512000 of 1024000 bytes
                // gives 51200000 / 1024000 = 50. The math uses long, so the product does not
                // overflow int.
                int progress = (int) ((bytesWritten * 100) / totalSize);
                GlobalSettings.loading(getActivity(), true, progress);
                // At 100 percent, the loading call without a percent runs after the one with the
                // percent, while the server is still handling the request.
                if(progress ==100){
                    GlobalSettings.loading(getActivity(), true);
                }
                Log.e("loading", "" + progress);
                super.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // The loading view and the waiting dialog are dismissed before the status is read,
                // so both close whatever the server answers.
                GlobalSettings.loading(getActivity(), false);
                App.getInstance().dismissWaitingDialog();
                try {
                    Log.e("response", response.toString());
                    // The status is compared as a string. JSONObject.getString turns a JSON
                    // boolean true into "true", so either form counts as success.
                    if (response.getString("status").equals("true")) {
                        progress.setVisibility(View.GONE);
                        sendBtn.setEnabled(true);

                        // Files are deleted only once the order is taken. A refused order
                        // keeps them, so the user can correct it and send again.
                        removeFile(files);
                        // Opens SendRequestActivity with type 0 and finishes this screen, so Back
                        // does not return to the sent form.
                        Intent intent = new Intent(getActivity(), SendRequestActivity.class);
                        intent.putExtra("type",0);
                        startActivity(intent);
                        finish();
                    } else {
                        progress.setVisibility(View.GONE);

                        // A refusal, like a failure, shows the send button again after storeLine
                        // hid it before posting.
                        sendBtn.setVisibility(View.VISIBLE);
                        sendBtn.setEnabled(true);
                        // Shows the server's message for a refused order. All selections and the
                        // barcode are kept for another try.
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

            // A transport failure or a non-JSON reply lands here. It clears the loading view and
            // dialog and brings the send button back, and it leaves the files alone.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Log.e("JSONObject11", "" + responseString);
                GlobalSettings.loading(getActivity(), false);
                App.getInstance().dismissWaitingDialog();
                progress.setVisibility(View.GONE);
                sendBtn.setVisibility(View.VISIBLE);
                sendBtn.setEnabled(true);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // No answer at all, or an error answer in JSON, is handled as any other failure.
                onFailure(statusCode, headers, "" + errorResponse, throwable);
            }

            // An exception thrown inside one of the callbacks above is only logged here. The
            // button and loading state are left as they were when it was thrown.
            @Override
            public void onUserException(Throwable error) {
                Log.d("JSONObject11", "onFailure: JSONO" + error.getMessage());
            }
        });
    }

    ArrayList<MobileCompany> mobileCompanies = new ArrayList<>();
    MobileAdapter mobileAdapter;

    /**
     * Loads mobile companies with a GET request that has an empty JSON body and the headers from
     * WebService.getheaderr(). Each element of the "mobileCompanies" array becomes a MobileCompany
     * through Gson. The list is never cleared, so a second call appends a second copy of every
     * company.
     */
    public void getMobileCompanies() {
        JSONObject jsonObject = new JSONObject();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, WebService.getMobileCompanies, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("response", response.toString());
                try {
                    if (response.getString("status").equals("true")) {
                        // The array is read as JSON text and parsed again, then each element is
                        // turned back into its JSON string for Gson. Because of this, a malformed
                        // element throws and stops the loop partway.
                        String companiesJson = response.getString("mobileCompanies");
                        JSONArray jsArray = new JSONArray(companiesJson);
                        for (int i = 0; i < jsArray.length(); i++) {
                            JsonParser parser = new JsonParser();
                            JsonElement mJson = parser.parse(jsArray.getString(i));
                            Gson gson = new Gson();
                            MobileCompany obj = gson.fromJson(mJson, MobileCompany.class);
                            mobileCompanies.add(obj);
                        }
                    } else {
                        Toast.makeText(getActivity(), "" + response.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("Exception", "" + e.toString());
                    try {
                        Toast.makeText(getActivity(), "" + response.getString("message"), Toast.LENGTH_SHORT).show();
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Toasts the Volley error text. When networkResponse is null, new String(null)
                // throws a NullPointerException, which the empty catch swallows, so no body is
                // logged.
                Toast.makeText(getActivity(), "" + error.getMessage(), Toast.LENGTH_SHORT).show();
                try {
                    Log.e("error123123",""+new String(error.networkResponse!=null?error.networkResponse.data:null));
                } catch (Exception x) {}
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                // Every request from this screen takes its headers from WebService.getheaderr(),
                // unlike storeLine, which sets its own headers.
                return WebService.getheaderr();
            }
            @Override
            protected Map<String, String> getParams() {
                return new HashMap<>();
            }
        };
         App.getInstance().addToRequestQueue(jsonObjectRequest);
    }


    ArrayList<Operation> operations = new ArrayList<>();

    /**
     * Loads the operations for one company by adding its id as a path segment. For example,
     * company 3 requests getLineOprationsByCompany + "/3". The loading view is shown first and
     * hidden in both the response and error paths.
     */
    public void getLineOprationsByCompany(int company_id) {
        GlobalSettings.loading(getActivity(), true);
        String apiURL = WebService.getLineOprationsByCompany + "/" + company_id;
        JSONObject jsonObject = new JSONObject();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, apiURL, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                GlobalSettings.loading(getActivity(), false);
                Log.e("response", response.toString());
                try {
                    if (response.getString("status").equals("true")) {
                        String operationsJson = response.getString("operations");
                        JSONArray jsArray = new JSONArray(operationsJson);
                        // Unlike the company loader, this clears the list first, so loading a
                        // second company replaces the first company's operations instead of adding
                        // to them.
                        operations.clear();
                        for (int i = 0; i < jsArray.length(); i++) {
                            JsonParser parser = new JsonParser();
                            JsonElement mJson = parser.parse(jsArray.getString(i));
                            Gson gson = new Gson();
                            Operation obj = gson.fromJson(mJson, Operation.class);
                            operations.add(obj);
                        }
                    } else {
                        // A false status leaves the list empty, because the clear only happens
                        // inside the success branch after the status check. The list from an
                        // earlier call is therefore kept.
                        Toast.makeText(getActivity(), "" + response.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("Exception", "" + e.toString());
                    try {
                        Toast.makeText(getActivity(), "" + response.getString("message"), Toast.LENGTH_SHORT).show();
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Hides the loading view before the toast, so a network error does not leave the
                // screen blocked.
                GlobalSettings.loading(getActivity(), false);
                Toast.makeText(getActivity(), "" + error.getMessage(), Toast.LENGTH_SHORT).show();
                try {
                    Log.e("error123123",""+new String(error.networkResponse!=null?error.networkResponse.data:null));
                } catch (Exception x) {}
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return WebService.getheaderr();
            }
            @Override
            protected Map<String, String> getParams() {
                return new HashMap<>();
            }
        };
        App.getInstance().addToRequestQueue(jsonObjectRequest);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Besides request code 5, the result must be RESULT_OK, so a cancelled scan keeps the
        // previous barcode. The "result" extra fills barCode, which storeLine sends as
        // sim_barcode, and a non-empty value lets send skip the card-row check.
        super.onActivityResult(requestCode, resultCode, data);
        // 5 is the request code used when starting ScanActivity
        if (requestCode == 5 && resultCode == Activity.RESULT_OK){
            barCode=data.getStringExtra("result");
            txtPhotoCart.setText(barCode);
        }
    }
}
