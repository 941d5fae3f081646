/*
 * Shows the list of additional services from the server in a vertical RecyclerView. The activity
 * is its own WebService.OnResponding callback. onCreate and onRestart both show a waiting dialog
 * and start the Additional_Services request with empty params. onResponding closes the dialog and,
 * on success, swaps in a new adapter built from the response's services array.
 */
package com.zenvirex.tmarket.Activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvirex.tmarket.Adapter.AdditionalServicerAdapter;
import com.zenvirex.tmarket.Api.WebService;
import com.zenvirex.tmarket.Class.App;
import com.zenvirex.tmarket.Class.GlobalData;
import com.zenvirex.tmarket.Class.StatusResult;
import com.zenvirex.tmarket.Model.Services;
import com.zenvirex.tmarket.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class AdditionalServicesActivity extends BActivity implements WebService.OnResponding{
    RecyclerView rv ;
    AdditionalServicerAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_additional_services);
        isMainActivity = true;

        this.setTitle(R.string.additional_services);
        rv=findViewById(R.id.rv);

        rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rv.setNestedScrollingEnabled(false);
        App.showProgressDialog(R.string.plese_waite, getActivity());
        HashMap<String, String> params = new HashMap<>();
        WebService webService = new WebService();
        webService.startRequest(WebService.RequestAPI.Additional_Services, params, (WebService.OnResponding) getActivity());
    }

    /**
     * Results for every request this activity starts arrive here. Only Additional_Services is
     * handled; any other request with SUCCESS just closes the dialog.
     */
    @Override
    public void onResponding(WebService.RequestAPI request, WebService.StatusConnection status_connection, HashMap<String, Object> objectResult) {
        App.getInstance().dismissWaitingDialog();
        switch (status_connection) {
            case SUCCESS:
                try {
                    JSONObject jsonObject;
                    if (request == WebService.RequestAPI.Additional_Services) {
                        jsonObject = new JSONObject(objectResult.get(WebService.RESULT).toString());
                        // StatusResult is read from the same JSON, and the services array is read
                        // only when getStatuss is true.
                        StatusResult statusResult = new Gson().fromJson(String.valueOf(jsonObject), StatusResult.class);
                        if (statusResult.getStatuss()) {
                            Gson gson = new Gson();
                            Type servicesType = new TypeToken<ArrayList<Services>>() {
                            }.getType();
                            ArrayList<Services> services = gson.fromJson(jsonObject.getJSONArray("services").toString(), servicesType);
                            // A new adapter replaces the old one, so a reload shows the new list
                            // instead of adding to it.
                            adapter=new AdditionalServicerAdapter(getActivity(),services);
                            rv.setAdapter(adapter);
                        } else {
                            Toast.makeText(AdditionalServicesActivity.this, statusResult.getError(), Toast.LENGTH_SHORT).show();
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
            // Every other connection status gets the same no-internet alert as NO_CONNECTION.
            default:
                GlobalData.alertDialog(getActivity(), getString(R.string.no_interner));
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        App.showProgressDialog(R.string.plese_waite, getActivity());
        HashMap<String, String> params = new HashMap<>();
        WebService webService = new WebService();
        webService.startRequest(WebService.RequestAPI.Additional_Services, params, (WebService.OnResponding) getActivity());

    }
}
