package com.zenvirex.tmarket.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvirex.tmarket.Api.DCallBack;
import com.zenvirex.tmarket.Class.Data;
import com.zenvirex.tmarket.Class.UserAuth;
import com.zenvirex.tmarket.Dialog.SelectLangDialog;
import com.zenvirex.tmarket.R;

import java.util.Arrays;

/**
 * First run: the user picks the language, which is stored and then applied by the next screen's
 * BActivity.onCreate. It then routes as the ads screen's skip does.
 */
public class SelectLangActivity extends BActivity {

    /**
     * Language codes in the order of the names shown by SelectLangDialog.
     */
    private static final String[] langs = {"en", "ar"};
    private TextView languageTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_lang);
        isMainActivity = true;
        setTitle(R.string.language);

        languageTxt = findViewById(R.id.language_txt);

        languageTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseLanguage(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        if (UserAuth.getUser() != null) {
                            startActivity(new Intent(getActivity(), MainActivity.class));
                        } else {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        }
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Shows SelectLangDialog, stores the chosen language, then runs next (here and in settings).
     */
    public static void chooseLanguage(Activity activity, final Runnable next) {
        // The dialog reports the clicked position.
        Data.dCallSelectLang = new DCallBack() {
            @Override
            public void Result(Object obj, String msg, boolean status) {
                UserAuth.setLang(langs[(int) obj]);
                next.run();
            }
        };
        new SelectLangDialog(activity, Arrays.asList(activity.getString(R.string.english), activity.getString(R.string.arabic)));
    }
}
