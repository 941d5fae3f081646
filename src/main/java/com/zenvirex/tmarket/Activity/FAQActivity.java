/*
 * Shows the FAQ list, fetched from the server each time the screen resumes. onResume shows the
 * waiting dialog and starts a FAQ request through WebService with this activity as the listener.
 * onResponding closes the dialog, decodes the reply with Gson and installs a new FAQRvAdabter
 * built from the entries and the opened list. A false status, a connection error or a parse
 * exception is reported with a toast or an alert.
 */
package com.zenvirex.tmarket.Activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvirex.tmarket.Adapter.FAQRvAdabter;
import com.zenvirex.tmarket.Api.WebService;
import com.zenvirex.tmarket.Class.App;
import com.zenvirex.tmarket.Class.GlobalData;
import com.zenvirex.tmarket.Class.StatusResult;
import com.zenvirex.tmarket.Model.Faq;
import com.zenvirex.tmarket.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class FAQActivity extends BActivity  implements WebService.OnResponding {
    RecyclerView rv;
    FAQRvAdabter rvAdabter;
    /**
     * Holds one flag per FAQ entry and is shared with the adapter. It is refilled with zeros on
     * each successful load, so every entry starts from state 0 after a reload.
     */
    ArrayList<Integer>opened=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        isMainActivity=true;
        setTitle(getString(R.string.faq));
        rv= (RecyclerView) findViewById(R.id.rv);
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        final SimpleItemAnimator itemAnimator = (SimpleItemAnimator) rv.getItemAnimator();
        // Turning off change animations makes item updates redraw in place rather than
        // cross-fading.
        itemAnimator.setSupportsChangeAnimations(false);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(manager);
        rv.setHasFixedSize(true);
    }

    @Override
    public void onResponding(WebService.RequestAPI requestAPI, WebService.StatusConnection statusConnection, HashMap<String, Object> objectResult) {
        // Closed first so the dialog goes away whatever the outcome, including an exception below.
        App.getInstance().dismissWaitingDialog();
        switch (statusConnection) {
            case SUCCESS:
                try {


                    if (requestAPI == WebService.RequestAPI.FAQ) {

                        JSONObject responseJson = new JSONObject(objectResult.get(WebService.RESULT).toString());
                        StatusResult meta = new Gson().fromJson(String.valueOf(responseJson), StatusResult.class);

                        if (meta.getStatuss()) {

                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<Faq>>() {
                            }.getType();
                            ArrayList<Faq> faqs = gson.fromJson(responseJson.getJSONArray("faq").toString(), type);
                            // Rebuilt to match the new list size; three entries give [0, 0, 0].
                            opened.clear();
                            for (int i=0;i<faqs.size();i++){
                                opened.add(0);
                            }
                            rvAdabter = new FAQRvAdabter(getActivity(), opened,faqs);
                            rv.setAdapter(rvAdabter);

                        } else {

                            // A false status shows the server's error text, and no list is
                            // installed.
                            Toast.makeText(this, meta.getError(), Toast.LENGTH_SHORT).show();


                            if (responseJson.has("type") && responseJson.getString("type").equals("activate")) {

                            }


                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    // Any parse failure, such as a missing faq array, is shown to the user as an
                    // alert with the exception message.
                    GlobalData.alertDialog(getActivity(), e.getMessage());
                }
                break;
            case NO_CONNECTION:
                GlobalData.alertDialog(getActivity(), getString(R.string.no_interner));


                break;
            // Every other connection status gets the same no-internet alert as NO_CONNECTION.
            default:
                GlobalData.alertDialog(getActivity(), getString(R.string.no_interner));

                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requesting here rather than in onCreate refetches the list, with no parameters, each
        // time the screen returns to the foreground.
        App.getInstance().showProgressDialog(R.string.plese_waite,getActivity());
        HashMap<String, String> params = new HashMap<>();
        WebService webService=new WebService();
        webService.startRequest(WebService.RequestAPI.FAQ,params,(WebService.OnResponding) getActivity());
    }
}
