/*
 * Checks the typed email, posts it as a ForgotPassword request through WebService, and closes the
 * screen when the server reports success. The click handler starts the request only when the email
 * is non-empty and passes GlobalData.validEmail. onResponding closes the waiting dialog before
 * handling the reply, and shows the server's error or an alert when the request does not succeed.
 */
package com.zenvirex.tmarket.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zenvirex.tmarket.Api.WebService;
import com.zenvirex.tmarket.Class.App;
import com.zenvirex.tmarket.Class.GlobalData;
import com.zenvirex.tmarket.Class.StatusResult;
import com.zenvirex.tmarket.R;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Sends a password reset request for the email typed in emailEdit.
 */
public class ForgotPasswordActivity extends BActivity  implements WebService.OnResponding {


    private Button sendBtn;
    private EditText emailEdit;
    private ImageView imgSelect;
    private TextView txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        isMainActivity=true;
        setTitle(R.string.forgot_password);

        imgSelect= (ImageView) findViewById(R.id.img_select);
        txt= (TextView) findViewById(R.id.txt);

        // The email field is bound to the view with id mobile_edit in activity_forgot_password.
        emailEdit= ( EditText ) findViewById(R.id.mobile_edit);

        sendBtn= ( Button ) findViewById(R.id.send_btn);
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is not trimmed, so surrounding spaces reach validEmail and the request
                // unchanged.
                String email=emailEdit.getText().toString();

                // Empty input gets a toast, while a non-empty but invalid address gets an alert
                // dialog; only input passing both checks sends a request.
                if (email.isEmpty()){
                    GlobalData.Toast(getActivity(),getString(R.string.enter_email));
                }
                else if (!GlobalData.validEmail(emailEdit.getText().toString())) {
                    GlobalData.alertDialog(getActivity(), getString(R.string.not_vaild));

                }
                else {
                    App.getInstance().showProgressDialog(R.string.plese_waite,getActivity());
                    HashMap<String, String> params = new HashMap<>();
                    // The email is sent as the request's "email" parameter.
                    params.put("email",""+email);
                    WebService webService=new WebService();
                    webService.startRequest(WebService.RequestAPI.ForgotPassword,params,ForgotPasswordActivity.this);

                }

            }
        });
    }

    @Override
    public void onResponding(WebService.RequestAPI requestAPI, WebService.StatusConnection statusConnection, HashMap<String, Object> objectResult) {
        // Closed first so the dialog goes away on every outcome.
        App.getInstance().dismissWaitingDialog();
        switch (statusConnection) {
            case SUCCESS:
                try {


                    if (requestAPI == WebService.RequestAPI.ForgotPassword) {

                        JSONObject responseJson = new JSONObject(objectResult.get(WebService.RESULT).toString());
                        StatusResult meta = new Gson().fromJson(String.valueOf(responseJson), StatusResult.class);

                        if (meta.getStatuss()) {


                            // On success the screen just closes; no confirmation message is shown
                            // here.
                            finish();



                        } else {

                            // A false status toasts the server's error text and keeps the screen
                            // open for another try.
                            Toast.makeText(getActivity(), meta.getError(), Toast.LENGTH_SHORT).show();


                            if (responseJson.has("type") && responseJson.getString("type").equals("activate")) {

                            }


                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    // Parse failures are shown as an alert carrying the exception message.
                    GlobalData.alertDialog(getActivity(), e.getMessage());
                }
                break;
            case NO_CONNECTION:
                GlobalData.alertDialog(getActivity(), getString(R.string.no_interner));


                break;
            // Any status other than SUCCESS and NO_CONNECTION gets the same no-internet alert.
            default:
                GlobalData.alertDialog(getActivity(), getString(R.string.no_interner));

                break;
        }
    }
}
