/*
 * Shows the price list fetched through the shared WebService helper. onResume shows a waiting
 * dialog and starts the Prices request each time the screen comes to the front. The helper calls
 * back into onResponding, which closes the dialog, maps the items array onto Prices objects with
 * Gson and installs a new PricesAdapter. A false status shows the server's error, and a parse
 * error or lost connection shows an alert.
 */
package com.zenvirex.tmarket.Activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvirex.tmarket.Adapter.PricesAdapter;
import com.zenvirex.tmarket.Api.WebService;
import com.zenvirex.tmarket.Class.App;
import com.zenvirex.tmarket.Class.GlobalData;
import com.zenvirex.tmarket.Class.StatusResult;
import com.zenvirex.tmarket.Model.Prices;
import com.zenvirex.tmarket.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class PricesActivity extends BActivity implements WebService.OnResponding{

    RecyclerView rv;

    PricesAdapter rvAdabter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prices);
        isMainActivity= true;
        setTitle(getString(R.string.price));


        rv=(RecyclerView)findViewById(R.id.rv);
        LinearLayoutManager llm=new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);
        rv.setHasFixedSize(true);

    }


    @Override
    public void onResponding(WebService.RequestAPI API, WebService.StatusConnection statusConnection, HashMap<String, Object> objectResult) {
        App.getInstance().dismissWaitingDialog();
        switch (statusConnection) {
            case SUCCESS:
                try {
                // For any other request type, the only effect is that the dialog closes.
                if (API == WebService.RequestAPI.Prices) {
                    JSONObject jsonObject = new JSONObject(objectResult.get(WebService.RESULT).toString());
                    StatusResult result = new Gson().fromJson(String.valueOf(jsonObject), StatusResult.class);
                    // StatusResult is read from the same JSON, and its status decides between
                    // listing the items and showing the error.
                    if (result.getStatuss()) {
                        ArrayList<Prices> prices=new Gson().
                        fromJson( jsonObject.getJSONArray("items").toString()
                        ,new TypeToken<ArrayList<Prices>>() {}.getType());

                        rvAdabter=new PricesAdapter(getActivity(),prices);
                        rv.setAdapter(rvAdabter);


                    } else {
                        Toast.makeText(this, result.getError(), Toast.LENGTH_SHORT).show();
                        if (jsonObject.has("type")) {
                            if (jsonObject.getString("type").equals("activate")) {
                            }
                        }

                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
                // Any exception during parsing, such as a missing items array, shows its message
                // in an alert instead of crashing.
                GlobalData.alertDialog(getActivity(), e.getMessage());
            }
            break;
            case NO_CONNECTION:
            GlobalData.alertDialog(getActivity(), getString(R.string.no_interner));
            break;

            // Every status other than SUCCESS and NO_CONNECTION gets the same no-connection alert.
            default:
            GlobalData.alertDialog(getActivity(), getString(R.string.no_interner));


            break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();


        // This runs on every resume, so returning to the screen reloads the list and replaces the
        // adapter.
        App.getInstance().showProgressDialog(R.string.plese_waite,getActivity());

        HashMap<String, String> hashMap = new HashMap<>();

        WebService webService=new WebService();
        // getActivity is cast to the callback type, so it must return this activity for
        // onResponding above to receive the result.
        webService.startRequest(WebService.RequestAPI.Prices, hashMap, (WebService.OnResponding) getActivity());


    }



}
