/*
 * Logs the user in. The button checks that both fields are filled, then opens the wait dialog and
 * starts a LOGIN request. onResponding receives the answer. On success it decodes the "user"
 * object, stores it through UserAuth, opens MainActivity and finishes; otherwise it shows the
 * server's error or the no-connection alert. The forgot-password link opens its own screen.
 */
package com.zenvirex.tmarket.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenvirex.tmarket.Api.WebService;
import com.zenvirex.tmarket.Class.App;
import com.zenvirex.tmarket.Class.GlobalData;
import com.zenvirex.tmarket.Class.StatusResult;
import com.zenvirex.tmarket.Class.UserAuth;
import com.zenvirex.tmarket.Model.User;
import com.zenvirex.tmarket.R;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Logs in with mobile (or e-mail) and password, stores the returned user and opens the main
 * screen.
 */
public class LoginActivity extends BActivity implements WebService.OnResponding {

    private EditText mobileEdit, passwordEdit;
    private Button loginBtn;
    private TextView forgotPasswordTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        isMainActivity = true;
        setTitle(R.string.lbl_login);

        mobileEdit = findViewById(R.id.mobile_edit);
        passwordEdit = findViewById(R.id.password_edit);
        loginBtn = findViewById(R.id.login_btn);
        forgotPasswordTxt = findViewById(R.id.forgot_password_txt);

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is taken untrimmed, so only a zero-length field is rejected.
                String mobile = mobileEdit.getText().toString();
                String password = passwordEdit.getText().toString();

                // Each check returns early, so only the first missing field is reported and no
                // request is sent.
                if (mobile.isEmpty()) {
                    GlobalData.Toast(getActivity(), getString(R.string.enter_mobile));
                    return;
                }
                if (password.isEmpty()) {
                    GlobalData.Toast(getActivity(), getString(R.string.enter_password));
                    return;
                }

                // The dialog is shown before the request starts; onResponding closes it for every
                // status.
                App.getInstance().showProgressDialog(R.string.plese_waite, getActivity());
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("mobile", "" + mobile);
                params.put("password", "" + password);
                // LoginActivity.this is passed because, inside the anonymous listener, plain
                // "this" would be the click listener and not the OnResponding screen.
                new WebService().startRequest(WebService.RequestAPI.LOGIN, params, LoginActivity.this);
            }
        });

        forgotPasswordTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ForgotPasswordActivity.class));
            }
        });
    }

    @Override
    public void onResponding(WebService.RequestAPI requestAPI, WebService.StatusConnection statusConnection, HashMap<String, Object> objectResult) {
        App.getInstance().dismissWaitingDialog();
        switch (statusConnection) {
            case SUCCESS:
                try {
                    // Only the LOGIN answer is handled; this screen starts no other request.
                    if (requestAPI == WebService.RequestAPI.LOGIN) {
                        JSONObject jsonObject = new JSONObject(objectResult.get(WebService.RESULT).toString());
                        StatusResult result = new Gson().fromJson(String.valueOf(jsonObject), StatusResult.class);
                        if (result.getStatuss()) {
                            // The "user" object carries the access_token that every request sends.
                            User user = new Gson().fromJson(jsonObject.getJSONObject("user").toString(), User.class);
                            // The user is stored through UserAuth before MainActivity opens, so
                            // the next screen already finds the user and its token.
                            UserAuth.setUser(user);
                            startActivity(new Intent(getActivity(), MainActivity.class));
                            // Finishing removes the login screen, so Back from the main screen
                            // does not return here.
                            finish();
                        } else {
                            // A refused login shows the server's error and leaves the form as
                            // typed, ready for another try.
                            GlobalData.Toast(getActivity(), result.getError());
                        }
                    }
                } catch (Exception e) {
                    // Any parse failure, such as a missing "user" object, ends up in this alert.
                    e.printStackTrace();
                    GlobalData.alertDialog(getActivity(), e.getMessage());
                }
                break;
            case NO_CONNECTION:
                GlobalData.alertDialog(getActivity(), getString(R.string.no_interner));
                break;
            default:
                GlobalData.alertDialog(getActivity(), getString(R.string.no_interner));
                break;
        }
    }
}
