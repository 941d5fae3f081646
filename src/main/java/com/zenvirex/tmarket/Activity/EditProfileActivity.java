/*
 * Lets the signed-in user change their name, mobile number and profile photo, and uploads all of
 * them as one multipart POST. onCreate pre-fills the fields from UserAuth. The photo frame asks
 * for storage and camera permission before opening a bottom-sheet picker; the picked image is
 * previewed and kept in selectedUriList. The save button checks both fields before calling
 * EditUserProfile. That method builds the request from the fields and the kept image and sends it
 * with the stored access token. It reports upload progress and the server's reply through
 * GlobalSettings.loading, the app's waiting dialog and a toast.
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

import com.bumptech.glide.Glide;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.zenvirex.tmarket.Api.WebService;
import com.zenvirex.tmarket.Class.App;
import com.zenvirex.tmarket.Class.Constants;
import com.zenvirex.tmarket.Class.GlobalData;
import com.zenvirex.tmarket.Class.UserAuth;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EditProfileActivity extends BActivity {


    private Button editprofileBtn;
    private FrameLayout framImg;
    private CircleImageView userImg;
    private EditText nameEdit;
    private EditText mobileEdit;
    /**
     * Holds the image chosen in the picker. The selection listener clears it before adding, so it
     * has at most one URI, and EditUserProfile attaches each entry as the image file.
     */
    ArrayList<Uri> selectedUriList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        isMainActivity = true;
        setTitle(getString(R.string.editprofile));

        editprofileBtn = ( Button ) findViewById(R.id.editprofile_btn);
        framImg = ( FrameLayout ) findViewById(R.id.fram_img);
        userImg = ( CircleImageView ) findViewById(R.id.userImg);
        nameEdit = ( EditText ) findViewById(R.id.name_edit);
        mobileEdit = ( EditText ) findViewById(R.id.mobile_edit);

        if (UserAuth.getUser() != null) {

            nameEdit.setText(UserAuth.getUser().name);
            mobileEdit.setText(UserAuth.getUser().mobile);
           // A null or empty profileImage is replaced by the literal "none", which cannot be
           // loaded, so Picasso shows the hinttext colour instead of leaving the view blank.
           Picasso.get().load(UserAuth.getUser().profileImage!=null && !UserAuth.getUser().profileImage.equals("")?UserAuth.getUser().profileImage:"none").error(R.color.hinttext).into(userImg);
        }

        framImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only from onPermissionGranted, after all three permissions
                // listed below are granted.
                PermissionListener permissionlistener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {


                        // The sheet peeks at half the screen height, for example 960 px on a 1920
                        // px tall display. It is handed selectedUriList so the current pick shows
                        // as selected.
                        new TedBottomPicker.Builder(getActivity())
                                .setOnImageSelectedListener(new TedBottomPicker.OnImageSelectedListener() {
                                    @Override
                                    public void onImageSelected(Uri uri) {
                                        // Clearing first makes a new pick replace the old one
                                        // instead of adding to it.
                                        selectedUriList.clear();
                                        selectedUriList.add(uri);
                                        if (selectedUriList != null && selectedUriList.size() > 0) {
                                            Glide.with(getActivity()).load(uri).into(userImg);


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

                    // Left empty, so a denial keeps the current photo and selectedUriList
                    // unchanged; the user sees only the denied message given to TedPermission.
                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {

                    }
                };

                TedPermission.with(getActivity())
                        .setPermissionListener(permissionlistener)
                        .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        .check();
            }
        });
        editprofileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is not trimmed, so a name made only of spaces passes the empty check.
                String name=nameEdit.getText().toString();
                String mobile=mobileEdit.getText().toString();
                // Name is checked before mobile, so only the first missing field is reported, and
                // no request is sent until both are filled.
                if (name.isEmpty()){
                    GlobalData.Toast(getActivity(),getString(R.string.enter_name));
                }
                else    if (mobile.isEmpty()){
                    GlobalData.Toast(getActivity(),getString(R.string.enter_mobile));
                }
                else {
                    EditUserProfile( name, mobile);
                }
            }
        });
    }

    /**
     * The progress dialog and the upload loader shown here are dismissed in onFinish, whatever the
     * outcome.
     */
    public void  EditUserProfile(final String name, final String mobile) {
        // The waiting dialog is shown before the params are built so it covers the whole upload;
        // besides onFinish, it is also closed in onSuccess and onFailure.
        App.getInstance().showProgressDialog(R.string.plese_waite, getActivity());

        RequestParams params = new RequestParams();
        try {
            params.put("name", name);
            params.put("mobile", mobile);

            if (selectedUriList != null) {

                Log.e("size", selectedUriList.size() + "");

                // Each kept URI's path is wrapped as a File under the key image. RequestParams.put
                // throws FileNotFoundException for a missing file, and the catch below only logs
                // it, so the request still goes out with the name and mobile already added.
                for (int i = 0; i < selectedUriList.size(); i++)
                    params.put("image", new File(selectedUriList.get(i).getPath()));
            }


        } catch (Exception e) {
            Log.e("Exception", e.toString());

        }

        AsyncHttpClient client = new AsyncHttpClient();
        Log.e("BASE_URL", WebService.EditUserProfile);
        client.addHeader("Accept-Language", "" + UserAuth.getLang());

        // Authorization carries Bearer plus the stored user's access token when Hawk holds a saved
        // user, and a bare "Bearer " otherwise.
        client.addHeader("Authorization", Hawk.contains(Constants.KEY_User) ? "Bearer " + UserAuth.getUser().accessToken : "Bearer ");


        client.setConnectTimeout(600 * 1000); // 10 min connect
        client.setResponseTimeout(600 * 1000); // 10 min read
        // Resets the shared progress HUD reference in GlobalSettings before this upload starts
        // reporting progress through it.
        GlobalSettings.kProgressHUD = null;
        client.post(WebService.EditUserProfile, params, new JsonHttpResponseHandler() {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {

                // The percent is computed in long arithmetic before the cast, so large files do
                // not overflow int: 250000 of 1000000 bytes gives 100*250000/1000000 = 25.
                int progress = (int) (100 * bytesWritten / totalSize);
                GlobalSettings.loading(getActivity(), true, progress);
                // At 100 the body is fully sent, and the loading overload without a percent is
                // called while the server's reply is still pending.
                if (progress == 100) {
                    GlobalSettings.loading(getActivity(), true);
                }

                Log.e("loading", progress + "");

                super.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject res) {
                GlobalSettings.loading(getActivity(), false);

                App.getInstance().dismissWaitingDialog();

                try {
                    Log.e("response", res.toString());

                    // Only a status field equal to the string "true" shows the server message, and
                    // any other status shows nothing. A missing field throws JSONException, which
                    // is only printed.
                    if (res.getString("status").equals("true")) {
                        GlobalData.Toast(getActivity(), res.getString("message"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFinish() {
                // Completed the request (either success or failure)
                super.onFinish();
                GlobalSettings.loading(getActivity(), false);
                App.getInstance().dismissWaitingDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable e) {

                super.onFailure(statusCode, headers, response, e);
                Log.e("JSONObject11", response.toString());

                // The loading indicator is not hidden here; onFinish, which runs after this, hides
                // it.
                App.getInstance().dismissWaitingDialog();

            }

            @Override
            public void onUserException(Throwable e) {
                // Overriding this means an exception thrown inside one of the callbacks above is
                // only logged, not rethrown by the handler.
                Log.d("JSONObject11", "onFailure: JSONO" + e.getMessage());
            }
        });


    }
}
