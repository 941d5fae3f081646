/*
 * Sends a balance request. The user enters an amount, chooses a payment type from a spinner and
 * may attach a photo, and the form goes out as a multipart POST. onCreate wires the views, the
 * spinner entries, the image picker (behind a runtime permission check) and the send button. A
 * send click checks the input and calls OrderBalance, which reads the shared selectedUriList
 * filled by the picker, uploads with AsyncHttpClient and reports progress. On success the server
 * message is shown and the screen closes; both failure callbacks re-enable the send button so the
 * user can send again.
 */
package com.zenvirex.tmarket.Activity;

import android.Manifest;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.zenvirex.tmarket.Adapter.SelectImgAdapter;
import com.zenvirex.tmarket.Adapter.Spinner.TypeBulanceAdapter;
import com.zenvirex.tmarket.Api.WebService;
import com.zenvirex.tmarket.Class.App;
import com.zenvirex.tmarket.Class.Constants;
import com.zenvirex.tmarket.Class.GlobalData;
import com.zenvirex.tmarket.Class.UserAuth;
import com.zenvirex.tmarket.Model.Numbers;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderBalanceActivity extends BActivity {
    private TextView enterValueTxt;
    private EditText enterValueEdit;
    private LinearLayout imgLiner;
    private ImageView imgSelect;
    private TextView txtPhoto;
    private Button sendBtn;
    private RecyclerView mImgRV;
    SelectImgAdapter selectImgAdapter;
    /**
     * Shared state: the picker callback fills it, and OrderBalance reads it when it builds the
     * upload.
     */
    ArrayList<Uri> selectedUriList=new ArrayList<>();
    Spinner spinner;
    TypeBulanceAdapter typeAdapter;
    /**
     * Spinner entries. Each Numbers pairs an id, which is sent to the server as type, with a
     * label.
     */
    List<Numbers> list=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_balance);
        isMainActivity = true;
        setTitle(R.string.orderBalance);


        enterValueTxt = (TextView) findViewById(R.id.enter_value_txt);
        enterValueEdit = (EditText) findViewById(R.id.enter_value_edit);
        imgLiner = (LinearLayout) findViewById(R.id.img_liner);
        imgSelect = (ImageView) findViewById(R.id.img_select);
        txtPhoto = (TextView) findViewById(R.id.txt_photo);
        mImgRV = (RecyclerView) findViewById(R.id.imgRV);
        sendBtn = (Button) findViewById(R.id.send_btn);
        spinner = (Spinner) findViewById(R.id.spinner);

        // Id 0 is a prompt row, not a real choice, and the send handler rejects it. The real ids
        // are 1, 3 and 4, and these values are what reach the server.
        list.add(new Numbers(0,getString(R.string.Select_payment_method)));
        list.add(new Numbers(1,getString(R.string.cash)));
        list.add(new Numbers(3,getString(R.string.debt2)));
        list.add(new Numbers(4,getString(R.string.Pay_off_the_debt)));
        typeAdapter=new TypeBulanceAdapter(getActivity(),list);
        spinner.setAdapter(typeAdapter);

        // Horizontal strip that previews the picked image.
        mImgRV.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
        mImgRV.setNestedScrollingEnabled(true);
        mImgRV.setHasFixedSize(true);


        imgSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only after storage and camera permissions are granted. If they
                // are denied, this listener does nothing and TedPermission shows the denied
                // message set below.
                PermissionListener permissionListener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        TedBottomPicker.Builder builder = new TedBottomPicker.Builder(getActivity())
                                .setOnImageSelectedListener(new TedBottomPicker.OnImageSelectedListener() {
                                    @Override
                                    public void onImageSelected(Uri uri) {
                                        // Each pick replaces the earlier one, so the list holds
                                        // exactly one URI after this callback.
                                        selectedUriList.clear();
                                        selectedUriList.add(uri);
                                        if (selectedUriList != null && selectedUriList.size() > 0) {
                                            selectImgAdapter = new SelectImgAdapter(getActivity(), selectedUriList);
                                            mImgRV.setAdapter(selectImgAdapter);
                                        }
                                    }
                                })
                                .setPeekHeight(getResources().getDisplayMetrics().heightPixels / 2)
                                .showTitle(false)
                                .setSelectMaxCount(3)
                                .setCompleteButtonText(getString(R.string.done))
                                .setEmptySelectionText(getString(R.string.no_select))
                                .setSelectedUriList(selectedUriList);
                        TedBottomPicker tedBottomPicker = builder.create();
                        tedBottomPicker.show(getSupportFragmentManager());
                    }
                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {

                    }
                };
                TedPermission.with(getActivity())
                        .setPermissionListener(permissionListener)
                        .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA)
                        .check();

            }
        });

        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected; the text is sent exactly as entered, with no
                // numeric check here.
                String amount=enterValueEdit.getText().toString();
                if (amount.isEmpty()){
                    GlobalData.Toast(getActivity(),getString(R.string.enter_amount));
                    return;
                }
                Numbers n= (Numbers) spinner.getSelectedItem();

                // Position 0 holds the prompt with id 0, so this catches a form sent without
                // choosing a payment method.
                if (n.id==0){
                    GlobalData.Toast(getActivity(),getString(R.string.Select_payment_method));
                    return;
                }

                // The type goes to the server as the id's text; for example, id 3 becomes "3".
                OrderBalance(amount,n.id.toString());



            }
        });




    }

    public void OrderBalance(String amount, String typeId) {

        // The button stays disabled until a success or failure callback re-enables it, so repeated
        // taps do not send the same request twice.
        sendBtn.setEnabled(false);
        App.getInstance().showProgressDialog(R.string.plese_waite,getActivity());



        // Multipart form fields: amount and type as text, plus the picked image as a file part.
        RequestParams params = new RequestParams();
        try {
            params.put("amount", amount);
            params.put("type", typeId);
            if (selectedUriList!=null){
                Log.e("size",selectedUriList.size()+"");
                for (int i=0;i<selectedUriList.size();i++){
                    // The file is built from the URI's path, so it depends on that path naming a
                    // readable file. If adding parts throws, the error is logged and the request
                    // is still sent with the parts added so far.
                    params.put("image",new File(selectedUriList.get(i).getPath()));
                }
            }
        } catch (Exception e) {
            Log.e("Exception",e.toString());
        }

        AsyncHttpClient client = new AsyncHttpClient();
        Log.e("BASE_URL",WebService.OrderBalance);
        client.addHeader("Accept-Language", "" + UserAuth.getLang());
        // As in NotfiActivity, a missing stored user gives a bare Bearer header.
        client.addHeader("Authorization", Hawk.contains(Constants.KEY_User)
                ? ("Bearer " + UserAuth.getUser().accessToken) : "Bearer ");
        // Both timeouts are 600000 ms, which is ten minutes.
        client.setConnectTimeout(600000);
        client.setResponseTimeout(600000);
        GlobalSettings.kProgressHUD=null;
        client.post(WebService.OrderBalance, params, new JsonHttpResponseHandler() {

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // Multiplying by 100 before dividing keeps the long division from rounding down to
                // zero. For example, 512 of 2048 bytes gives 51200 / 2048 = 25.
                int currentProgress= (int) ((100 * bytesWritten) / totalSize);
                GlobalSettings.loading(getActivity(),true,currentProgress);
                // At 100 percent the upload has finished but the server has not answered yet. The
                // call without a percentage keeps an indicator up until onSuccess or onFailure
                // hides it.
                if (currentProgress==100) {
                    GlobalSettings.loading(getActivity(),true);
                }
                Log.e("loading",currentProgress+"");
                super.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Both the progress indicator and the waiting dialog from OrderBalance are closed
                // before the reply is read.
                sendBtn.setEnabled(true);
                GlobalSettings.loading(getActivity(),false);

                App.getInstance().dismissWaitingDialog();
                try {
                    Log.e("response",response.toString());
                    // A true status shows the message and closes the screen. A false status reads
                    // the text under msg rather than message. A missing key ends in a printed
                    // stack trace, and the screen stays open.
                    if (response.getString("status").equals("true")){
                        GlobalData.Toast(getActivity(),response.getString("message"));
                       finish();

                    }else {
                        GlobalData.Toast(getActivity(),response.getString("msg"));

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
                // Every failure lands here, and the button is re-enabled so the user can retry.
                super.onFailure(statusCode, headers, responseString, throwable);
                // responseString is logged as is. The JSON overload below builds it by string
                // concatenation, so a null JSON body arrives here as the text null.
                Log.e("JSONObject11", responseString.toString());
                sendBtn.setEnabled(true);
                GlobalSettings.loading(getActivity(),false);
                App.getInstance().dismissWaitingDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // No answer at all, or an error answer in JSON, is handled as any other failure.
                onFailure(statusCode, headers, "" + errorResponse, throwable);
            }

            @Override
            public void onUserException(Throwable error) {
                // Only the button is re-enabled here; the progress indicator and the waiting
                // dialog are left as they were.
                Log.d("JSONObject11", "onFailure: JSONO" + error.getMessage());
                sendBtn.setEnabled(true);

            }
        });

    }

}
