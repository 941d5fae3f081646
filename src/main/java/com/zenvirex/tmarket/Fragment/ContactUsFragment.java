/*
 * Shows the user's stored email and mobile, checks a contact form, and posts it as a ContactUs
 * request. The send button checks the fields in a fixed order and stops at the first problem. Only
 * a valid form shows the waiting dialog and starts the request. onResponding closes the dialog
 * and, on a true status, shows the server message and replaces the fm_main container with
 * DrawFragment.
 */
package com.zenvirex.tmarket.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.zenvirex.tmarket.Api.WebService;
import com.zenvirex.tmarket.Class.App;
import com.zenvirex.tmarket.Class.GlobalData;
import com.zenvirex.tmarket.Class.StatusResult;
import com.zenvirex.tmarket.Class.UserAuth;
import com.zenvirex.tmarket.R;
import com.zenvirex.tmarket.Utils.FragmentUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The request started by the send button names this fragment as its listener, so its reply ends in
 * onResponding.
 */
public class ContactUsFragment extends Fragment implements WebService.OnResponding{
    private TextView emailTxt, modileTxt;
    private EditText nameEdit, emailEdit,mobileEdit,massegeEdit;
    private Button sendBtn;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_contact_us, container, false);
        emailTxt=view.findViewById(R.id.email_txt);
        modileTxt=view.findViewById(R.id.modile_txt);
        nameEdit=view.findViewById(R.id.name_edit);
        emailEdit=view.findViewById(R.id.email_edit);
        mobileEdit=view.findViewById(R.id.mobile_edit);
        massegeEdit=view.findViewById(R.id.massege_edit);
        sendBtn=view.findViewById(R.id.send_btn);

        // UserAuth.getUser() must return a user here; the header is filled from it before any
        // input is taken.
        emailTxt.setText(UserAuth.getUser().email);
        modileTxt.setText(UserAuth.getUser().mobile);

        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name=nameEdit.getText().toString();
                String email=emailEdit.getText().toString();
                String mobile=mobileEdit.getText().toString();
                String message=massegeEdit.getText().toString();

                // Checks run in order: name, email present, email valid, mobile present, mobile
                // length, message. Only the first failure is shown, and nothing is sent.
                if (name.isEmpty()){
                    GlobalData.Toast(getActivity(),getString(R.string.enter_name));
                    return;
                }else if (email.isEmpty()){
                    GlobalData.Toast(getActivity(),getString(R.string.enter_email));
                    return;
                } else if (!GlobalData.validEmail(emailEdit.getText().toString())) {
                    GlobalData.alertDialog(getActivity(), getString(R.string.not_vaild));
                    return;
                }else if (mobile.isEmpty()){
                    GlobalData.Toast(getActivity(),getString(R.string.enter_mobile));
                    return;
                }else if (mobile.length() < 10){
                    GlobalData.Toast(getActivity(),getString(R.string.mobile_must));
                    return;
                }else if (message.isEmpty()){
                    GlobalData.Toast(getActivity(),getString(R.string.enter_massage));
                    return;
                }
                // The dialog shown here is dismissed at the start of onResponding, whatever the
                // outcome.
                App.getInstance().showProgressDialog(R.string.plese_waite, getActivity());
                // Each value is prefixed with "" to make it a string, and type is always "1".
                HashMap<String, String> params = new HashMap();
                params.put("email", "" + email);
                params.put("mobile", "" + mobile);
                params.put("name", "" + name);
                params.put("message", "" + message);
                params.put("type","1");
                new WebService().startRequest(WebService.RequestAPI.ContactUs, params, ContactUsFragment.this);
                
            }
        });
        return view;
    }


    @Override
    public void onResponding(WebService.RequestAPI api, WebService.StatusConnection statusConnection, HashMap<String, Object> hashObject) {
        App.getInstance().dismissWaitingDialog();
        switch (statusConnection) {
            case SUCCESS:
                try {
                    // Only the ContactUs reply is handled; a success reply for any other API does
                    // nothing beyond closing the dialog.
                    if (api == WebService.RequestAPI.ContactUs) {
                        JSONObject jsonObject = new JSONObject(hashObject.get(WebService.RESULT).toString());
                        StatusResult result = new Gson().fromJson(String.valueOf(jsonObject), StatusResult.class);

                        if (result.getStatuss()) {

                            GlobalData.Toast(getActivity(), result.getMsg());

                            // On success the form is swapped for the drawer fragment inside the
                            // fm_main container.
                            FragmentUtil.replaceFragment(getActivity(),new DrawFragment(),R.id.fm_main);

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
                    // Any exception while reading the reply is printed and shown in an alert with
                    // its message.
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
}
