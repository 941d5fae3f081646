/*
 * Loads one content page, a title and an HTML body, from the web service and shows it. The
 * "privacy" intent extra, read once in onCreate, decides which page each onResume requests: 2 asks
 * for Product_id "2", and any other value asks for Product_id "3". onResponding closes the wait
 * dialog and parses the "page" object into a Page. It then sets both the window title and the
 * title view from it, and renders the description as HTML. A false status shows the server error
 * as a toast, while connection failures and exceptions show an alert.
 */
package com.zenvirex.tmarket.Activity;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvirex.tmarket.Api.WebService;
import com.zenvirex.tmarket.Class.App;
import com.zenvirex.tmarket.Class.GlobalData;
import com.zenvirex.tmarket.Class.StatusResult;
import com.zenvirex.tmarket.Model.Page;
import com.zenvirex.tmarket.R;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;

public class TermsUseActivity extends BActivity implements WebService.OnResponding{
    /**
     * Page selector; defaults to 2 when the extra is absent, and only "2 or not 2" matters.
     */
    int privacy;
    private TextView title;
    private TextView txt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_use);
        isMainActivity=true;
        // Example: an intent without the extra, or with privacy=2, loads page "2"; privacy=1 or 3
        // loads page "3".
        privacy=getIntent().getIntExtra("privacy",2);
        title=(TextView)findViewById(R.id.title);
        txt=(TextView)findViewById(R.id.txt);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The two branches differ only in the Product_id value sent; each shows the wait dialog
        // that onResponding dismisses.
        if (privacy==2) {
            App.showProgressDialog(R.string.plese_waite, getActivity());
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("Product_id", "2");
            new WebService().startRequest(WebService.RequestAPI.Pages, hashMap, (WebService.OnResponding) getActivity());
        }else {
            App.showProgressDialog(R.string.plese_waite, getActivity());
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("Product_id", "3");
            new WebService().startRequest(WebService.RequestAPI.Pages, hashMap, (WebService.OnResponding) getActivity());
        }
    }

    @Override
    public void onResponding(WebService.RequestAPI requestAPI, WebService.StatusConnection requestStatus, HashMap<String, Object> objectResult) {
        // Dismissed first, so the dialog closes whichever branch below runs.
        App.getInstance().dismissWaitingDialog();
        switch (requestStatus) {
            case SUCCESS:
                try {
                    // Only Pages responses are handled; a success for any other request is
                    // ignored.
                    if (requestAPI == WebService.RequestAPI.Pages) {
                        JSONObject jsonObject = new JSONObject(objectResult.get(WebService.RESULT).toString());
                        StatusResult result = new Gson().fromJson(String.valueOf(jsonObject), StatusResult.class);
                        if (result.getStatuss()) {
                            Gson g = new Gson();
                            // For the non-generic Page this TypeToken is equivalent to passing
                            // Page.class.
                            Type pageType = new TypeToken<Page>() {
                            }.getType();
                            // getJSONObject throws if "page" is missing, and the catch then shows
                            // the exception message in an alert.
                            Page page = g.fromJson(jsonObject.getJSONObject("page").toString(), pageType);
                            // The page title goes both to the screen title and to the title view
                            // in the layout.
                            setTitle(page.title);
                            title.setText(page.title);
                            // API 24 (N) and later take the flags argument, where the one-argument
                            // fromHtml is deprecated; older devices only have the one-argument
                            // form.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                txt.setText(Html.fromHtml(page.description, Html.FROM_HTML_MODE_LEGACY));
                            } else {
                                txt.setText(Html.fromHtml(page.description));
                            }
                        } else {
                            Toast.makeText(getActivity(), result.getError(), Toast.LENGTH_SHORT).show();
                            if (jsonObject.has("type"))
                                if (jsonObject.getString("type").equals("activate")) {
                                }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    GlobalData.alertDialog(getActivity(), e.getMessage());
                }
                break;
            case NO_CONNECTION:
                GlobalData.alertDialog(getActivity(), getString(R.string.no_interner));
                break;
            // Statuses other than SUCCESS and NO_CONNECTION get the same no-internet alert.
            default:
                GlobalData.alertDialog(getActivity(), getString(R.string.no_interner));
                break;
        }
    }
}
