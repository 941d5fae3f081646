/*
 * Builds the settings screen and reacts to its seven rows. Four rows open other activities; two of
 * them open the same TermsUseActivity and are told apart by the "privacy" extra. Contact us swaps
 * a ContactUsFragment into the main container, and language hands a restart callback to
 * SelectLangActivity.chooseLanguage. Log out shows a waiting dialog and sends a Logout request
 * with this fragment as listener. onResponding ends that flow by dismissing the dialog, deleting
 * the stored user and moving to the login screen.
 */
package com.zenvirex.tmarket.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.zenvirex.tmarket.Activity.ChangePasswordActivity;
import com.zenvirex.tmarket.Activity.FAQActivity;
import com.zenvirex.tmarket.Activity.LoginActivity;
import com.zenvirex.tmarket.Activity.MainActivity;
import com.zenvirex.tmarket.Activity.SelectLangActivity;
import com.zenvirex.tmarket.Activity.TermsUseActivity;
import com.zenvirex.tmarket.Api.WebService;
import com.zenvirex.tmarket.Class.App;
import com.zenvirex.tmarket.Class.Constants;
import com.zenvirex.tmarket.Class.GlobalData;
import com.zenvirex.tmarket.Class.StatusResult;
import com.zenvirex.tmarket.R;
import com.zenvirex.tmarket.Utils.FragmentUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Settings (drawer id 7): one row each for change password, FAQ, terms, privacy, contact us,
 * language and log out.
 */
public class SettingsFragment extends Fragment implements WebService.OnResponding {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, since the fragment returns the view and the framework
        // attaches it.
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        TextView changePasswordTxt = view.findViewById(R.id.change_password_txt);
        TextView faqTxt = view.findViewById(R.id.faq_txt);
        TextView termsTxt = view.findViewById(R.id.terms_txt);
        TextView privacyTxt = view.findViewById(R.id.privacy_txt);
        TextView contactUsTxt = view.findViewById(R.id.contact_us_txt);
        TextView languageTxt = view.findViewById(R.id.language_txt);
        TextView logoutTxt = view.findViewById(R.id.logout_txt);

        changePasswordTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ChangePasswordActivity.class));
            }
        });

        faqTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FAQActivity.class));
            }
        });

        // TermsUseActivity shows page 2 for "privacy" 2 and page 3 otherwise.
        termsTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TermsUseActivity.class);
                intent.putExtra("privacy", 3);
                startActivity(intent);
            }
        });

        privacyTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TermsUseActivity.class);
                intent.putExtra("privacy", 2);
                startActivity(intent);
            }
        });

        contactUsTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The swap goes through FragmentUtil, which commits with commitAllowingStateLoss,
                // so it is not refused after state is saved; the title is then set on the host
                // activity to name the new screen.
                FragmentUtil.replaceFragment(getActivity(), new ContactUsFragment(), R.id.fm_main);
                getActivity().setTitle(R.string.contact_us);
            }
        });

        languageTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback starts a fresh main screen and finishes the current one, so no
                // screen built in the old language stays behind.
                SelectLangActivity.chooseLanguage(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        // A new MainActivity applies the language in BActivity.onCreate.
                        startActivity(new Intent(getActivity(), MainActivity.class));
                        getActivity().finish();
                    }
                });
            }
        });

        logoutTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays up until onResponding, whose first step dismisses it for every
                // status.
                App.showProgressDialog(R.string.plese_waite, getActivity());
                // No parameters are sent. SettingsFragment.this is needed because a bare this here
                // would be the click listener, not the WebService.OnResponding.
                new WebService().startRequest(WebService.RequestAPI.Logout, new HashMap<String, String>(), SettingsFragment.this);
            }
        });

        return view;
    }

    @Override
    public void onResponding(WebService.RequestAPI requestAPI, WebService.StatusConnection statusConnection, HashMap<String, Object> objectResult) {
        // Dismissed before the switch, so success, connection failure and caught exceptions all
        // clear the dialog.
        App.getInstance().dismissWaitingDialog();
        switch (statusConnection) {
            case SUCCESS:
                try {
                    // Only the Logout result is handled; a success for any other request type
                    // shows nothing.
                    if (requestAPI == WebService.RequestAPI.Logout) {
                        // The RESULT value is parsed to a JSONObject and turned back into text for
                        // Gson. A missing or malformed result throws and lands in the catch below,
                        // which shows the exception message.
                        JSONObject jsonObject = new JSONObject(objectResult.get(WebService.RESULT).toString());
                        StatusResult result = new Gson().fromJson(String.valueOf(jsonObject), StatusResult.class);
                        // Accepted or refused (a session ended on the server), the user is signed out here.
                        if (!result.getStatuss()) {
                            Toast.makeText(getActivity(), result.getError(), Toast.LENGTH_SHORT).show();
                        }
                        // Deleting the KEY_User entry from Hawk clears the stored user before the
                        // login screen starts.
                        Hawk.delete(Constants.KEY_User);
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        // Finishing the host activity keeps Back from returning to the signed-in
                        // screens.
                        getActivity().finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    GlobalData.alertDialog(getActivity(), e.getMessage());
                }
                break;
            // A missing connection and every other status show the same no-internet alert and
            // leave the stored user in place.
            case NO_CONNECTION:
                GlobalData.alertDialog(getActivity(), getString(R.string.no_interner));
                break;
            default:
                GlobalData.alertDialog(getActivity(), getString(R.string.no_interner));
                break;
        }
    }
}
