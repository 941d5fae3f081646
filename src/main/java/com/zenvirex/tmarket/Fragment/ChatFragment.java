/*
 * Shows the signed-in user's chat as a list loaded from the server, and sends new text or image
 * messages. Every load is an AllMessage request through WebService whose reply comes back to
 * onResponding, which builds a new adapter from the "chat" array. A reload is started on each
 * resume, after each successful send, and from the static Data.dCallNotifi callback that
 * onCreateView installs. Text goes straight to SendMsg; an image first goes through a permission
 * check and a bottom picker, which stores the file in pic and then calls SendMsg with type "1".
 * App.OpenChat is true from onStart or onResume until onStop.
 */
package com.zenvirex.tmarket.Fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.zenvirex.tmarket.Adapter.ChatMessageAdapter;
import com.zenvirex.tmarket.Api.DCallBack;
import com.zenvirex.tmarket.Api.WebService;
import com.zenvirex.tmarket.Class.App;
import com.zenvirex.tmarket.Class.Constants;
import com.zenvirex.tmarket.Class.Data;
import com.zenvirex.tmarket.Class.GlobalData;
import com.zenvirex.tmarket.Class.StatusResult;
import com.zenvirex.tmarket.Class.UserAuth;
import com.zenvirex.tmarket.Model.Chat;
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

/**
 * The AllMessage requests pass this fragment as their listener, so every list load ends in
 * onResponding below.
 */
public class ChatFragment extends Fragment implements WebService.OnResponding {
    private RecyclerView rv;
    private EditText message;
    private ImageView camera,send;
    /**
     * Replaced by a new instance on every successful load rather than updated in place.
     */
    ChatMessageAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        rv = view.findViewById(R.id.rv);
        message = view.findViewById(R.id.message);
        camera = view.findViewById(R.id.camera);
        send = view.findViewById(R.id.send);
        // Only the "ar" language code rotates the send icon, by -48 degrees; other languages keep
        // the rotation set in the layout.
        if (UserAuth.getLang().equals("ar")) {
            send.setRotation(-48);
        }

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        rv.setLayoutManager(manager);
        rv.setHasFixedSize(true);
        // Stacking from the end fills the list from the bottom, so the last messages of the
        // adapter are the ones in view when it is set.
        manager.setStackFromEnd(true);
        rv.setNestedScrollingEnabled(false);

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera button always passes 1, so it takes the permission and picker path in
                // getImage, not the direct camera intent.
                getImage(1);
            }

        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg=message.getText().toString();
                // Only a truly empty field is refused; text made only of spaces is still sent.
                if (msg.isEmpty()){
                    GlobalData.Toast(getActivity(),getString(R.string.enter_massage));
                    return;
                }
                // The field is cleared before the request starts, so from here the text exists
                // only in the call to SendMsg.
                message.setText("");
                SendMsg(msg,"0");
            }
        });
        message.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's send action sends a message, but true is returned for every
                // action, so the editor never handles any of them itself.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String msg=message.getText().toString();
                    if (msg.isEmpty()){
                        GlobalData.Toast(getActivity(),getString(R.string.enter_massage));
                        return true;
                    }
                    message.setText("");
                    SendMsg(msg, "0");
                }
                return true;
            }
        });
        // Reload the messages when a notification arrives
        Data.dCallNotifi = new DCallBack() {
            @Override
            public void Result(Object obj, String fun, boolean IsSuccess) {
                // A failed notification result does nothing; on success an AllMessage request with
                // no parameters reloads the whole list.
                if(IsSuccess)
                {


                    HashMap hashMap = new HashMap();
                    new WebService().startRequest(WebService.RequestAPI.AllMessage, hashMap, ChatFragment.this);
                }
            }
        };

        return view;
    }

    @Override
    public void onResponding(WebService.RequestAPI api, WebService.StatusConnection statusConnection, HashMap<String, Object> hashObject) {
        // Called for every outcome, including reloads that never showed a dialog, such as those
        // started by a notification or after a send.
        App.getInstance().dismissWaitingDialog();
        switch (statusConnection) {
            case SUCCESS:
                try {
                    if (api == WebService.RequestAPI.AllMessage) {
                        // The raw result is parsed as JSON once, and Gson then maps the same text
                        // onto StatusResult to read the status and error fields.
                        JSONObject jsonObject = new JSONObject(hashObject.get(WebService.RESULT).toString());
                        StatusResult result = new Gson().fromJson(String.valueOf(jsonObject), StatusResult.class);

                        if (result.getStatuss()) {
                            Gson gson=new Gson();
                            Type type=new TypeToken<ArrayList<Chat>>(){}.getType();
                            // A reply without a "chat" array throws JSONException here, which the
                            // catch below turns into an alert with the exception message.
                            ArrayList<Chat>list = gson.fromJson(jsonObject.getJSONArray("chat").toString(),type);
                           // The whole list is rebuilt from the server reply each time; nothing is
                           // appended to the previous adapter.
                           adapter = new ChatMessageAdapter(getActivity(), list);
                            rv.setAdapter(adapter);

                        }
                        else {
                            Toast.makeText(getActivity(), result.getError(), Toast.LENGTH_SHORT).show();
                            if (jsonObject.has("type")) {
                                String type = jsonObject.getString("type");
                                if (type.equals("activate")) {

                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception in parsing or in building the list ends in an alert rather
                    // than a crash.
                    e.printStackTrace();
                    GlobalData.alertDialog(getActivity(), e.getMessage());

                }
                break;
            // Both the no-connection case and every other non-success status show the same
            // message.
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
        App.OpenChat=true;

        // Each resume shows the waiting dialog and reloads the full list; onResponding dismisses
        // the dialog.
        App.getInstance().showProgressDialog(R.string.plese_waite, getActivity());
        HashMap hashMap = new HashMap();
        new WebService().startRequest(WebService.RequestAPI.AllMessage, hashMap, ChatFragment.this);

    }
    @Override
    public void onStart() {
        super.onStart();
        App.OpenChat=true;
    }
    @Override
    public void onStop() {
        super.onStop();
        // Paired with onStart and onResume, which set the flag back to true.
        App.OpenChat=false;

    }

    /**
     * Posts one message as multipart form data through AsyncHttpClient instead of WebService. A
     * type of "0" is a text message; "1" is an image message that also attaches the file held in
     * pic. A reply whose status is true starts an AllMessage reload, so the new message appears
     * only once the server lists it.
     */
    public void SendMsg(String text, String type) {
        App.getInstance().showProgressDialog(R.string.plese_waite, getActivity());
        RequestParams requestParams = new RequestParams();
        try {
            requestParams.put("message", text);
            requestParams.put("type", type);
            // RequestParams.put with a File throws FileNotFoundException when the file cannot be
            // found; that is caught and logged below, and the request is still posted without the
            // image.
            if (type.equals("1")){
                requestParams.put("image", pic);
            }
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
        AsyncHttpClient client = new AsyncHttpClient();
        String url = WebService.SendMsg;
        Log.e("EditOrder", url);
        client.addHeader("Accept-Language", "" + UserAuth.getLang());
        // The bearer token is added only when a user is stored in Hawk under KEY_User; otherwise
        // the header is "Bearer " with no token.
        client.addHeader("Authorization", Hawk.contains(Constants.KEY_User) ? "Bearer " + UserAuth.getUser().accessToken : "Bearer ");
        // 10 * 60 * 1000 = 600000 ms, so both the connect and the response timeout are ten
        // minutes.
        client.setConnectTimeout(10 * 60 * 1000);
        client.setResponseTimeout(10 * 60 * 1000);
        // The shared HUD field is reset before any onProgress call below passes through
        // GlobalSettings.loading.
        GlobalSettings.kProgressHUD = null;
        client.post(url, requestParams, new JsonHttpResponseHandler() {

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // The multiplication is done first in long arithmetic, so the integer division
                // keeps the percentage; for example, 512 of 2048 bytes gives 51200 / 2048 = 25.
                int progress = (int) ((100 * bytesWritten) / totalSize);
                GlobalSettings.loading(getActivity(), true, progress);
                // At 100 percent the two-argument form of loading is also called once the upload
                // is complete.
                if (progress == 100) {
                    GlobalSettings.loading(getActivity(), true);
                }
                Log.e("loading", "" + progress);


                super.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                GlobalSettings.loading(getActivity(), false);
                App.getInstance().dismissWaitingDialog();

                try {
                    // Android's org.json getString turns a boolean true into "true", so the check
                    // matches a boolean or a string status.
                    String status = response.getString("status");
                    if (status.equals("true")) {
                        HashMap hashMap = new HashMap();
                        new WebService().startRequest(WebService.RequestAPI.AllMessage, hashMap, ChatFragment.this);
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
                // This overload handles failures with a text body; it logs the body and closes the
                // waiting dialog.
                super.onFailure(statusCode, headers, responseString, throwable);
                Log.e("JSONObject11", responseString.toString());
                App.getInstance().dismissWaitingDialog();
            }

            @Override
            public void onUserException(Throwable error) {
                // Exceptions thrown inside the handler's own callbacks end up here and are only
                // logged.
                Log.d("JSONObject11", "onFailure: JSONO" + error.getMessage());
            }


        });
    }

    /**
     * Holds the last picked image; SendMsg reads it only for type "1", and it keeps its value
     * between sends.
     */
    File pic=null;
    public void getImage(int typ) {
        // A typ of 0 starts the system camera intent with request code 7.
        if (typ == 0) {
            final int ACTIVITY_SELECT_IMAGE = 7;
            final Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(cameraIntent, ACTIVITY_SELECT_IMAGE);
        } else {

            // Any other typ asks for storage and camera permissions first, and the picker opens
            // only once they are granted.
            final PermissionListener permissionListener = new PermissionListener() {
                @Override
                public void onPermissionGranted() {
                    // Tell me the selected images.
                    TedBottomPicker.Builder builder = new TedBottomPicker.Builder(getActivity()).setOnImageSelectedListener(new TedBottomPicker.OnImageSelectedListener() {
                        @Override
                        public void onImageSelected(final Uri uri) {
                            // The picked URI's path is wrapped in a File and sent at once as an
                            // image message with empty text.
                            pic = new File(uri.getPath());
                            SendMsg("", "1");


                        }
                    }).setPeekHeight(getResources().getDisplayMetrics().heightPixels / 2)
                            .showTitle(false)
                            .showCameraTile(true)
                            .setSelectMaxCount(3)
                            .setCompleteButtonText(getString(R.string.done))
                            .setEmptySelectionText(getString(R.string.no_select));
                    TedBottomPicker tedBottomPicker = builder.create();
                    tedBottomPicker.show(getFragmentManager());

                }

                @Override
                public void onPermissionDenied(List<String> deniedPermissions) {

                }
            };

            TedPermission.with(getActivity())
                    .setPermissionListener(permissionListener)
                    .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                    .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                    .check();
        }
    }
}
