/*
 * Loads a content page from the web service each time the fragment resumes and renders its HTML
 * description into a single text view. A waiting dialog is shown before the request and dismissed
 * as soon as any response arrives. On success the JSON is checked through a status object first,
 * then its "page" object is mapped to a Page, and every failure path ends in a toast or an alert
 * dialog.
 */
package com.zenvirex.tmarket.Fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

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

public class AboutUsFragment extends Fragment implements WebService.OnResponding {
    private TextView txt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_about_us, container, false);

        // The text view is kept so the asynchronous response can fill it later.
        txt = view.findViewById(R.id.txt);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so returning to this screen repeats both the waiting dialog and
        // the request.
        App.getInstance().showProgressDialog(R.string.plese_waite, getActivity());

        HashMap<String, String> params = new HashMap<String, String>();
        // Fixed value sent as the Product_id parameter of the Pages request.
        params.put("Product_id", "4");


        WebService wbs = new WebService();
        wbs.startRequest(WebService.RequestAPI.Pages, params, this);
    }

    @Override
    public void onResponding(WebService.RequestAPI requestAPI, WebService.StatusConnection statusConnection, HashMap<String, Object> objectResult) {
        // Dismissed before the status is inspected, so the waiting dialog closes for success, no
        // connection and every other outcome alike.
        App.getInstance().dismissWaitingDialog();
        switch (statusConnection) {
            case SUCCESS:
                try {
                    if (requestAPI == WebService.RequestAPI.Pages) {
                        // The raw result is turned into a string and parsed again as a JSON
                        // object, so a result that is not valid JSON throws into the catch below.
                        JSONObject jsonObject = new JSONObject(objectResult.get(WebService.RESULT).toString());

                        StatusResult statusResult = new Gson().fromJson(String.valueOf(jsonObject), StatusResult.class);
                        if (statusResult.getStatuss()) {
                            Gson gson = new Gson();
                            Type pageType = new TypeToken<Page>() {}.getType();

                            // getJSONObject throws if "page" is missing or is not an object, and
                            // the catch then shows that exception's message in an alert.
                            Page page = gson.fromJson(jsonObject.getJSONObject("page").toString(), pageType);

                            // Android N and later use the overload with the legacy-mode flag,
                            // while older versions only have the single-argument fromHtml.
                            if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                txt.setText(Html.fromHtml(page.description , Html.FROM_HTML_MODE_LEGACY));
                            } else {
                                txt.setText( Html.fromHtml(page.description));
                            }
                        } else {

                            Toast.makeText(getActivity(), statusResult.getError(), Toast.LENGTH_SHORT).show();
                            if (jsonObject.has("type")) {
                                if (jsonObject.getString("type").equals("activate")) {

                                }
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parsing or mapping failure is shown to the user as an alert containing
                    // the exception message.
                    GlobalData.alertDialog(getActivity(), e.getMessage());
                }
                break;
            case NO_CONNECTION:
                GlobalData.alertDialog(getActivity(), getString(R.string.no_interner));
                break;
            default:
                // Any status other than SUCCESS or NO_CONNECTION produces the same no-internet
                // alert.
                GlobalData.alertDialog(getActivity(), getString(R.string.no_interner));
                break;
        }
    }
}
