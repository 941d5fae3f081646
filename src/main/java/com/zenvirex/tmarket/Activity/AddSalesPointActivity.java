/*
 * Lets the user add a new point of sale or edit an existing one. The integer intent extra "add"
 * picks the mode: 0 means add, and any other value means edit the PointOfSale passed as "obj". The
 * governorate spinner is filled from the "list" extra when present, and otherwise from a Volley
 * GET in getGovernorate. Tapping the image frame asks for storage and camera permission, then
 * opens a bottom picker that keeps one chosen image in selectedUriList. The submit button checks
 * the fields and passes them to AddPointOfSale or EditPointOfSale, which post a multipart form
 * with AsyncHttpClient and close the screen when the server reports success.
 */
package com.zenvirex.tmarket.Activity;

import android.Manifest;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.zenvirex.tmarket.Adapter.Spinner.AdapterCountrySP;
import com.zenvirex.tmarket.Api.WebService;
import com.zenvirex.tmarket.Class.App;
import com.zenvirex.tmarket.Class.Constants;
import com.zenvirex.tmarket.Class.GlobalData;
import com.zenvirex.tmarket.Class.UserAuth;
import com.zenvirex.tmarket.Model.Governorate;
import com.zenvirex.tmarket.Model.PointOfSale;
import com.zenvirex.tmarket.R;
import com.zenvirex.tmarket.Utils.GlobalSettings;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.orhanobut.hawk.Hawk;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import gun0912.tedbottompicker.TedBottomPicker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddSalesPointActivity extends BActivity {
    private FrameLayout framImg;
    private CircleImageView userImg;
    private EditText nameEdit;
    private EditText mobileEdit;
    private EditText emailEdit;
    private EditText passEdit;
    private EditText cityEdit;
    private EditText addressEdit;
    private Button editprofileBtn;
    /**
     * Holds the picked image. It has at most one entry because each selection clears it before
     * adding, and both upload methods read it when building the form.
     */
    ArrayList<Uri> selectedUriList = new ArrayList<Uri>();
    Spinner SpCountry;
    /**
     * Set only from the "obj" extra. The edit path reads its fields and id, and the preselection
     * loop reads its countryId.
     */
    PointOfSale pointOfSale;
    /**
     * Mode flag from the "add" extra; it is 0 (add mode) when the extra is missing.
     */
    int type;
    /**
     * Backs the spinner adapter. getGovernorate appends to this list, so it must be non-null
     * before that request runs.
     */
    ArrayList<Governorate> governorates=new ArrayList<>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sales_point);
        isMainActivity = true;
        type=getIntent().getIntExtra("add",0);
        pointOfSale=(PointOfSale) getIntent().getSerializableExtra("obj");
        governorates=(ArrayList<Governorate>) getIntent().getSerializableExtra("list");
        framImg = findViewById(R.id.fram_img);
        userImg = findViewById(R.id.userImg);
        nameEdit = findViewById(R.id.name_edit);
        mobileEdit = findViewById(R.id.mobile_edit);
        emailEdit = findViewById(R.id.email_edit);
        passEdit = findViewById(R.id.pass_edit);
        cityEdit = findViewById(R.id.city_edit);
        addressEdit = findViewById(R.id.address_edit);
        editprofileBtn = findViewById(R.id.editprofile_btn);
        SpCountry = findViewById(R.id.SpCountry);
        progress=findViewById(R.id.progress);
        // With a passed-in list the spinner is ready at once, and the entry whose id equals the
        // point's countryId is selected; if several match, the last one wins. Without the list, an
        // empty one is created first so that getGovernorate has somewhere to append.
        if (governorates!=null) {
            SpCountry.setAdapter(new AdapterCountrySP(this, governorates));
            for (int i=0;i<governorates.size();i++){
                if (governorates.get(i).getId().equals(pointOfSale.countryId)) {
                    SpCountry.setSelection(i);
                }
            }
        }else {
            governorates=new ArrayList<>();
            getGovernorate();
        }
        // Picking an image takes two steps: a permission check first, then a picker sheet whose
        // peek height is half the screen height, for example 960 px on a 1920 px tall display.
        framImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PermissionListener permissionlistener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        new TedBottomPicker.Builder(getActivity())
                                .setOnImageSelectedListener(new TedBottomPicker.OnImageSelectedListener() {
                                    @Override
                                    public void onImageSelected(Uri uri) {
                                        // Clearing first keeps only the latest pick, so the list
                                        // never grows past one entry even though the picker allows
                                        // up to three.
                                        selectedUriList.clear();
                                        selectedUriList.add(uri);
                                        if (selectedUriList != null && selectedUriList.size() > 0) {
                                            Glide
                                                    .with(getActivity())
                                                    .load(uri)
                                                    .into(userImg);
                                        }
                                    }
                                })
                                .setPeekHeight(getResources().getDisplayMetrics().heightPixels / 2)
                                .showTitle(false)
                                .setSelectMaxCount(3)
                                .setCompleteButtonText(getString(R.string.done))
                                .setEmptySelectionText(getString(R.string.no_select))
                                .setSelectedUriList(selectedUriList)
                                .create()
                                .show(getSupportFragmentManager());
                    }

                    // When a permission is refused nothing opens, and TedPermission shows the
                    // denied message set below.
                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {
                    }

                };
                TedPermission.with(getActivity())
                        .setPermissionListener(permissionlistener)
                        .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA)
                        .check();
            }
        });
        // Add mode shows an empty form. Edit mode locks the email box, because the edit request
        // never sends an email, and fills the other fields from the passed point.
        if (type==0){
            this.setTitle(getString(R.string.addsalespoint));
        }else {
            this.setTitle(getString(R.string.editsalespoint));
            emailEdit.setFocusable(false);
            if (pointOfSale!=null){
                Picasso.get().load(pointOfSale.profileImage!=null?pointOfSale.profileImage:"data").into(userImg);
                nameEdit.setText(""+pointOfSale.name);
                mobileEdit.setText(""+pointOfSale.mobile);
                emailEdit.setText(""+pointOfSale.email);
                cityEdit.setText(""+pointOfSale.cityId);
                addressEdit.setText(""+pointOfSale.address);
            }
        }
        editprofileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = nameEdit.getText().toString();
                String mobile = mobileEdit.getText().toString();
                String email = emailEdit.getText().toString();
                String pass = passEdit.getText().toString();
                String city = cityEdit.getText().toString();
                String address = addressEdit.getText().toString();
                // This is null when the spinner has no items yet, for example while getGovernorate
                // is still loading; the check below then shows the select-governorate message.
                Governorate item = (Governorate) SpCountry.getSelectedItem();
                // Checks run in order and the first one that fails shows its message and stops the
                // submit. Name, mobile, address and a governorate are required in both modes;
                // email, a valid email format and an image are required only when adding. The
                // password is never checked and is sent as typed, even when empty.
                if (name.isEmpty()) {
                    GlobalData.Toast(getActivity(), getString(R.string.enter_name));
                } else if (mobile.isEmpty()) {
                    GlobalData.Toast(getActivity(), getString(R.string.enter_mobile));
                } else if (address.isEmpty()) {
                    GlobalData.Toast(getActivity(), getString(R.string.enter_address));
                } else if (item == null) {
                    GlobalData.Toast(getActivity(), getString(R.string.select_governorate));
                }else {
                    if (type==0){
                        if (email.isEmpty()) {
                            GlobalData.Toast(getActivity(), getString(R.string.enter_email));
                        } else if (!GlobalData.validEmail(emailEdit.getText().toString())) {
                            GlobalData.alertDialog(getActivity(), getString(R.string.not_vaild));
                        } else if (selectedUriList==null||selectedUriList.size()==0){
                            GlobalData.Toast(getActivity(), getString(R.string.select_image));
                        }else {
                            AddPointOfSale(name,mobile,address,item.getId(),pass,email,city);
                        }
                    }else {
                        // Edit mode needs no image. With an empty selection the upload simply adds
                        // no profile_image part.
                        EditPointOfSale(name,mobile,address,item.getId(),pass,city);
                    }
                }


            }
        });
    }

    /**
     * Shown during uploads and hidden again in onFinish, while the submit button is hidden and
     * then restored.
     */
    ProgressBar progress;
    /**
     * Posts the edited fields as a multipart form to the edit endpoint for the current point. It
     * hides the button and shows both the inline progress bar and a waiting dialog, and the
     * response handler undoes this in onFinish. The government value is the selected Governorate
     * id, and city carries whatever text is in the city box.
     */
    public void EditPointOfSale(String name,String mobile,String address,String government,String password,String city) {
        progress.setVisibility(View.VISIBLE);
        editprofileBtn.setVisibility(View.GONE);
        App.showProgressDialog(R.string.plese_waite, getActivity());
        RequestParams params = new RequestParams();
        try {
            params.put("name", name);
            params.put("mobile", mobile);
            params.put("address", address);
            params.put("government", government);
            params.put("password", password);
            params.put("city", city);
            // Each pass puts a file under the same profile_image key. The list holds at most one
            // uri, so at most one file is attached, read from that uri's path.
            if (selectedUriList!=null ) {
                Log.e("size",""+selectedUriList.size());
                for (int i=0;i<selectedUriList.size();i++) {
                    params.put("profile_image", new File(selectedUriList.get(i).getPath()));
                }
            }

        } catch (Exception ex) {
            Log.e("Exception", ex.toString());
        }
        AsyncHttpClient client = new AsyncHttpClient();
        // The point's id is added as a path segment; for example, id 42 gives the edit endpoint
        // followed by /42.
        String BASE_URL = WebService.EditPointOfSale + "/"+pointOfSale.id;
        Log.e("BASE_URL",BASE_URL);
        client.addHeader("Accept-Language", "" + UserAuth.getLang());
        // Sends the stored user's access token when Hawk holds a user, and otherwise only the
        // "Bearer " prefix.
        client.addHeader("Authorization", Hawk.contains(Constants.KEY_User) ? "Bearer " + UserAuth.getUser().accessToken : "Bearer ");
        // Both timeouts are 1000*60*10 ms, which is 600000 ms or ten minutes.
        client.setConnectTimeout(1000*60*10);
        client.setResponseTimeout(1000*60*10);
        GlobalSettings.kProgressHUD = null;
        client.post(BASE_URL, params, new JsonHttpResponseHandler() {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // Upload percentage as a whole number. For example, 512 bytes written of 2048
                // gives 51200/2048 = 25. At 100 the loader is switched to its plain loading form.
                int progress = (int) ((bytesWritten * 100) / totalSize);
                GlobalSettings.loading(getActivity(), true, progress);
                if (progress == 100)
                    GlobalSettings.loading(getActivity(), true);
                Log.e("loading", "" + progress);
                super.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                GlobalSettings.loading(getActivity(), false);
                App.getInstance().dismissWaitingDialog();

                try {
                    Log.e("response", response.toString());
                    // The status field is compared as the string "true", and only then does the
                    // screen close. Any other value shows the server message and keeps the form
                    // open for another try.
                    if (response.getString("status").equals("true")) {
                        progress.setVisibility(View.GONE);
                        GlobalData.Toast(getActivity(), response.getString("message"));
                        finish();
                    } else {
                        GlobalData.Toast(getActivity(), response.getString("message"));

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Whatever the outcome, the loaders go and the submit button comes back.
                progress.setVisibility(View.GONE);
                editprofileBtn.setVisibility(View.VISIBLE);
                GlobalSettings.loading(getActivity(), false);
                App.getInstance().dismissWaitingDialog();
            }


            // Failure only logs the body and drops the dialog; onFinish restores the button and
            // the progress bar.
            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                super.onFailure(statusCode, headers, response, throwable);
                Log.e("JSONObject11", response.toString());
                App.getInstance().dismissWaitingDialog();
            }

            // Exceptions thrown inside the other callbacks arrive here and are only logged.
            @Override
            public void onUserException(Throwable error) {
                Log.d("JSONObject11", "onFailure: JSONO" + error.getMessage());
            }


        });
    }
    /**
     * Same flow as EditPointOfSale, but it posts to the add endpoint with no id in the URL and
     * also sends the email. It is reached only after the add-mode checks have passed, so an image
     * has been picked.
     */
    public void AddPointOfSale(String name,String mobile,String address,String government,String password,String email,String city) {
        progress.setVisibility(View.VISIBLE);
        editprofileBtn.setVisibility(View.GONE);
        App.showProgressDialog(R.string.plese_waite, getActivity());
        RequestParams params = new RequestParams();
        try {
            params.put("name", name);
            params.put("mobile", mobile);
            params.put("address", address);
            params.put("government", government);
            params.put("password", password);
            params.put("city", city);
            params.put("email", email);
            if (selectedUriList!=null ) {
                Log.e("size",""+selectedUriList.size());
                for (int i=0;i<selectedUriList.size();i++) {
                    params.put("profile_image", new File(selectedUriList.get(i).getPath()));
                }
            }

        } catch (Exception ex) {
            Log.e("Exception", ex.toString());
        }
        AsyncHttpClient client = new AsyncHttpClient();
        String BASE_URL = WebService.AddPointOfSale;
        Log.e("BASE_URL",BASE_URL);
        client.addHeader("Accept-Language", "" + UserAuth.getLang());
        client.addHeader("Authorization", Hawk.contains(Constants.KEY_User) ? "Bearer " + UserAuth.getUser().accessToken : "Bearer ");
        client.setConnectTimeout(1000*60*10);
        client.setResponseTimeout(1000*60*10);
        GlobalSettings.kProgressHUD = null;
        client.post(BASE_URL, params, new JsonHttpResponseHandler() {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // Same whole-number percentage as in the edit upload, for example 1024 of 4096
                // bytes gives 25.
                int progress = (int) ((bytesWritten * 100) / totalSize);
                GlobalSettings.loading(getActivity(), true, progress);
                if (progress == 100)
                    GlobalSettings.loading(getActivity(), true);
                Log.e("loading", "" + progress);
                super.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                GlobalSettings.loading(getActivity(), false);
                App.getInstance().dismissWaitingDialog();

                try {
                    Log.e("response", response.toString());
                    // Only the string "true" closes the screen. Any other status shows the server
                    // message and leaves the form filled.
                    if (response.getString("status").equals("true")) {
                        progress.setVisibility(View.GONE);
                        GlobalData.Toast(getActivity(), response.getString("message"));
                        finish();
                    } else {
                        GlobalData.Toast(getActivity(), response.getString("message"));

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Whatever the outcome, the loaders go and the submit button comes back.
                progress.setVisibility(View.GONE);
                editprofileBtn.setVisibility(View.VISIBLE);
                GlobalSettings.loading(getActivity(), false);
                App.getInstance().dismissWaitingDialog();
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                super.onFailure(statusCode, headers, response, throwable);
                Log.e("JSONObject11", response.toString());
                App.getInstance().dismissWaitingDialog();
            }

            @Override
            public void onUserException(Throwable error) {
                Log.d("JSONObject11", "onFailure: JSONO" + error.getMessage());
            }


        });
    }
    /**
     * Loads governorates with a Volley GET through the app's shared request queue. Each element of
     * the response's Governorate array is turned into a Governorate with Gson and appended to the
     * field list, and a new adapter is set once all elements are added. A false status or a parse
     * error shows the server message instead.
     */
    public void getGovernorate() {
        JSONObject jsonBody = new JSONObject();
        String BASE_URL = WebService.getGovernorate;
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                BASE_URL, jsonBody, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.e("response", response.toString());
                try {
                    if (response.getString("status").equals("true")) {
                        JSONArray jsonArray = response.getJSONArray("Governorate");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Each element is turned back into text and parsed again so that Gson
                            // can build the model from it.
                            JsonElement json = new JsonParser().parse(jsonObject.toString());
                            Governorate governorate = new Gson().fromJson(json, Governorate.class);
                            governorates.add(governorate);
                        }
                        // The adapter is built after the loop, so the spinner only shows the list
                        // once it is complete. Nothing is preselected here, unlike the intent-list
                        // path, so the spinner shows its first entry.
                        SpCountry.setAdapter(new AdapterCountrySP(getActivity(),governorates));
                    } else {
                        Toast.makeText(getActivity(), "" + response.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("Exception", e.toString());
                    try {
                        Toast.makeText(getActivity(), "" + response.getString("message"), Toast.LENGTH_SHORT).show();
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The spinner gets no data; the no-connection message is shown.
                Toast.makeText(getActivity(), getString(R.string.no_interner), Toast.LENGTH_SHORT).show();
                String json = null;
                try {
                    NetworkResponse response = error.networkResponse;
                    json = new String(response != null ? response.data : null);
                    Log.e("error123123", json + "");

                } catch (Exception ex) {
                }
            }
        }) {
            // Same headers as the upload requests, plus a JSON accept type: the user's language
            // and either the bearer token or the bare prefix.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap();
                params.put("Accept", "application/json");
                params.put("Accept-Language", UserAuth.getLang());
                params.put("Authorization", Hawk.contains(Constants.KEY_User) ? "Bearer " + UserAuth.getUser().accessToken : "Bearer ");
                return params;
            }

            // No form parameters are added.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        App.getInstance().addToRequestQueue(jsonObjReq);
    }

}
