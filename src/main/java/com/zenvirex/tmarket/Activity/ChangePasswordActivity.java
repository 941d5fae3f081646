/*
 * Lets the user change their password. The button's click handler reads three fields and checks
 * that none is empty, stopping at the first empty one with a toast. It then opens a waiting dialog
 * and sends a ChangePassword request with the three values. onResponding closes the dialog first.
 * On a success status it shows the server's message and closes the screen; otherwise it shows the
 * server's error and keeps the screen open.
 */
package com.zenvirex.tmarket.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zenvirex.tmarket.Api.WebService;
import com.zenvirex.tmarket.Class.App;
import com.zenvirex.tmarket.Class.GlobalData;
import com.zenvirex.tmarket.Class.StatusResult;
import com.zenvirex.tmarket.R;

import java.util.HashMap;

import org.json.JSONObject;

public class ChangePasswordActivity extends BActivity implements WebService.OnResponding {

    private EditText oldPasswordEdit, passwordEdit, confirmPasswordEdit;
    private Button changePasswordBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        isMainActivity = true;
        setTitle(R.string.change_password);


        oldPasswordEdit = findViewById(R.id.old_password_edit);
        passwordEdit = findViewById(R.id.password_edit);
        confirmPasswordEdit = findViewById(R.id.confirm_password_edit);
        changePasswordBtn = (Button) findViewById(R.id.change_password_btn);


        changePasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPassword = oldPasswordEdit.getText().toString();
                String password = passwordEdit.getText().toString();
                String confirmPassword = confirmPasswordEdit.getText().toString();


                // Checks run in field order, so only the first empty field is reported. For
                // example, with the old password filled and the new one blank, only enter_password
                // is shown and no request is sent.
                if (oldPassword.isEmpty()) {
                    GlobalData.Toast(getActivity(), getString(R.string.enter_oldPassword));
                    return;
                }
                if (password.isEmpty()) {
                    GlobalData.Toast(getActivity(), getString(R.string.enter_password));
                    return;
                }
                if (confirmPassword.isEmpty()) {
                    GlobalData.Toast(getActivity(), getString(R.string.enter_confirmPassword));
                    return;
                }

                // Closed in onResponding, which dismisses it before any branch.
                App.getInstance().showProgressDialog(R.string.plese_waite, getActivity());
                HashMap<String, String> params = new HashMap<String, String>();
                // The text is sent exactly as typed and is not trimmed, so a single space passes
                // the empty checks above and is sent.
                params.put("old_password", "" + oldPassword);
                params.put("password", "" + password);
                params.put("confirm_password", "" + confirmPassword);
                // The activity itself receives the reply in onResponding.
                new WebService().startRequest(WebService.RequestAPI.ChangePassword, params, ChangePasswordActivity.this);
            }
        });


    }

    @Override
    public void onResponding(WebService.RequestAPI requestAPI, WebService.StatusConnection statusConnection, HashMap<String, Object> objectResult) {
        App.getInstance().dismissWaitingDialog();
        switch (statusConnection) {
            case SUCCESS:
                try {

                    if (requestAPI == WebService.RequestAPI.ChangePassword) {


                        // The RESULT entry holds the response body. If it is missing, toString
                        // throws, and the catch below shows the exception message.
                        JSONObject jsonResponse = new JSONObject(objectResult.get(WebService.RESULT).toString());

                        StatusResult statusResult = new Gson().fromJson(String.valueOf(jsonResponse), StatusResult.class);
                        if (statusResult.getStatuss())// success
                        {



                            GlobalData.Toast(getActivity(), statusResult.getMsg());
                            // The screen closes only on success, so after a failed attempt the
                            // typed values stay for a retry.
                            finish();


                        } else {
                            // The server's error text is shown and the screen stays open.
                            Toast.makeText(getActivity(), statusResult.getError(), Toast.LENGTH_SHORT).show();

                            if (jsonResponse.has("type")) {
                                if (jsonResponse.getString("type").equals("activate")) {
                                }
                            }

                        }
                    }


                } catch (Exception e) {
                    // Parse errors are shown to the user as an alert with the exception's message.
                    e.printStackTrace();
                    GlobalData.alertDialog(getActivity(), e.getMessage());
                }
                break;
            case NO_CONNECTION:
                GlobalData.alertDialog(getActivity(), getString(R.string.no_interner));
                break;
            // Any status other than SUCCESS and NO_CONNECTION shows the same no-connection
            // message.
            default:
                GlobalData.alertDialog(getActivity(), getString(R.string.no_interner));
                break;
        }
    }
}
