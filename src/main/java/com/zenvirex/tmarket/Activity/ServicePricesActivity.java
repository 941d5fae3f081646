/*
 * Fetches the list of service prices from the web service and shows it as a vertical list.
 * onCreate only prepares the RecyclerView. Each onResume shows a wait dialog and starts a
 * ServicePrices request with getActivity() cast to the response listener, so the list reloads
 * whenever the screen returns. onResponding closes the dialog and parses the result JSON. On a
 * true status it builds a new adapter from the "items" array; otherwise it shows the server's
 * error as a toast, and connection failures or parse exceptions end in an alert dialog.
 */
package com.zenvirex.tmarket.Activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvirex.tmarket.Adapter.ServicePricesAdapter;
import com.zenvirex.tmarket.Api.WebService;
import com.zenvirex.tmarket.Class.App;
import com.zenvirex.tmarket.Class.GlobalData;
import com.zenvirex.tmarket.Class.StatusResult;
import com.zenvirex.tmarket.Model.ServicePrices;
import com.zenvirex.tmarket.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ServicePricesActivity extends BActivity implements WebService.OnResponding{
    RecyclerView rv;
    /**
     * Replaced by a new adapter on every successful response rather than updated in place.
     */
    ServicePricesAdapter rvAdabter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_prices);
        isMainActivity=true;
        setTitle(getString(R.string.service_prices));
        rv = (RecyclerView) findViewById(R.id.rv);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(mLayoutManager);
        // Tells RecyclerView that adapter changes do not alter the list's own size, so it can skip
        // a full relayout.
        rv.setHasFixedSize(true);
    }

    @Override
    public void onResponding(WebService.RequestAPI requestAPI, WebService.StatusConnection requestStatus, HashMap<String, Object> objectResult) {
        // Runs before the status switch, so the wait dialog opened in onResume closes on success,
        // failure and exceptions alike.
        App.getInstance().dismissWaitingDialog();
        switch (requestStatus) {
            case SUCCESS:
                try {
                    // Only ServicePrices responses are handled; a successful response for any
                    // other request does nothing.
                    if (requestAPI == WebService.RequestAPI.ServicePrices) {
                        // A missing RESULT entry makes toString throw here, which lands in the
                        // catch below and shows the exception message.
                        JSONObject jsonObject = new JSONObject(objectResult.get(WebService.RESULT).toString());
                        // The whole object is mapped to StatusResult only to read the status and
                        // error; the items are parsed separately below.
                        StatusResult result = new Gson().fromJson(String.valueOf(jsonObject), StatusResult.class);
                        if (result.getStatuss()) {
                            Gson g = new Gson();
                            // The anonymous TypeToken subclass keeps the generic element type at
                            // runtime, so Gson builds ServicePrices objects instead of maps.
                            Type listType = new TypeToken<ArrayList<ServicePrices>>() {
                            }.getType();
                            // getJSONArray throws if "items" is absent, which is caught and shown
                            // as an alert.
                            ArrayList<ServicePrices> list = g.fromJson(jsonObject.getJSONArray("items").toString(), listType);
                            rvAdabter = new ServicePricesAdapter(getActivity(),list);
                            rv.setAdapter(rvAdabter);
                        } else {
                            Toast.makeText(this, result.getError(), Toast.LENGTH_SHORT).show();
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
            // Every status other than SUCCESS and NO_CONNECTION gets the same no-internet alert.
            default:
                GlobalData.alertDialog(getActivity(), getString(R.string.no_interner));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        App.showProgressDialog(R.string.plese_waite,getActivity());
        HashMap<String, String> hashMap = new HashMap<>();
        // The parameter map is empty because this request needs no parameters.
        new WebService().startRequest(WebService.RequestAPI.ServicePrices, hashMap, (WebService.OnResponding) getActivity());
    }
}
