/*
 * Shows the user's wallet summary and a list of wallet movements filtered by period. The income,
 * outcome and wallet figures arrive as strings in the launching intent and drive the arc gauge and
 * the totals. The movement list is fetched from the server. A spinner offers three periods with
 * ids 1 to 3, and onResume and each later spinner pick send that id as the filter in a
 * FinancialMovementsers request. onResponding then replaces the list adapter with the rows from
 * the reply's wallet array.
 */
package com.zenvirex.tmarket.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvirex.tmarket.Adapter.FinacialAdapter;
import com.zenvirex.tmarket.Adapter.Spinner.MobileAdapter;
import com.zenvirex.tmarket.Api.WebService;
import com.zenvirex.tmarket.Class.App;
import com.zenvirex.tmarket.Class.GlobalData;
import com.zenvirex.tmarket.Class.StatusResult;
import com.zenvirex.tmarket.Class.UserAuth;
import com.zenvirex.tmarket.Model.FinancialMovementsers;
import com.zenvirex.tmarket.Model.Numbers;
import com.zenvirex.tmarket.R;
import com.marcinmoskala.arcseekbar.ArcSeekBar;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class FinancialActivity extends BActivity implements WebService.OnResponding {
    private TextView priseTotal;
    private TextView percentStart;
    private TextView percentEnd;
    private TextView priseSpent;
    RecyclerView rv;
    FinacialAdapter rvAdabter;
    private ArcSeekBar seekArc;
    private FrameLayout frameArc;
    /**
     * These are raw intent extras. All three must be present and numeric, since onCreate passes
     * them to Double.parseDouble, which throws on null or non-numeric text.
     */
    String income,outcome,wallet;
    private Spinner spinner;
    MobileAdapter mobileAdapter;
    /**
     * The three period choices, whose ids become the filter parameter.
     */
    List<Numbers> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financial_movements);
        isMainActivity=true;
        setTitle(R.string.financial_movements);
        rv= (RecyclerView) findViewById(R.id.rv);
        income=getIntent().getStringExtra("income");
        outcome=getIntent().getStringExtra("outcome");
        wallet=getIntent().getStringExtra("wallet");
        frameArc = ( FrameLayout ) findViewById(R.id.frame_arc);
        seekArc = ( ArcSeekBar ) findViewById(R.id.seekArc);
        priseSpent = ( TextView ) findViewById(R.id.prise_spent);
        priseTotal = ( TextView ) findViewById(R.id.prise_total);
        percentStart = ( TextView ) findViewById(R.id.percent_start);
        percentEnd = ( TextView ) findViewById(R.id.percent_end);
        spinner = ( Spinner ) findViewById(R.id.spinner);

        // The arc takes ints, so fractions are dropped: income "1500.75" and outcome "420.9" give
        // a maximum of 1500 and a progress of 420.
        seekArc.setMaxProgress((int) Double.parseDouble(income));
        seekArc.setProgress((int) Double.parseDouble(outcome));
        double newWallet=Double.parseDouble(wallet);

        // The wallet is shown as received plus " TL", and is turned red when it parses below zero,
        // for example "-35.5".
        priseSpent.setText(wallet+" TL");

        if (newWallet<0){
            priseSpent.setTextColor( Color.RED);

        }
        // The total line shows the unparsed income string after the localized "of".
        priseTotal.setText(getString(R.string.of)+" "+income);
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(manager);
        rv.setHasFixedSize(true);

        // The ids 1, 2 and 3 are what the server receives as filter for the month, monthh and year
        // labels.
        Numbers thisMonth=new Numbers(1,getString(R.string.month));
        Numbers lastMonth=new Numbers(2,getString(R.string.monthh));
        Numbers thisYear=new Numbers(3,getString(R.string.year));
        list.add(thisMonth);
        list.add(lastMonth);
        list.add(thisYear);
        mobileAdapter = new MobileAdapter(getActivity(), list);
        spinner.setAdapter(mobileAdapter);

        // Only Arabic sets the arc's start label to %100 and its end label to %0; other languages
        // keep the layout's text.
        if (UserAuth.getLang().equals("ar")){
            percentStart.setText("%100");
            percentEnd.setText("%0");
        }

        // The initial selection is made before the listener is set, so it sends no request:
        // opening the screen requests filter 1 once, from onResume.
        spinner.setSelection(0, false);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking the third entry reads thisYear and sends filter "3". Each pick shows the
                // waiting dialog, and the list is replaced when the reply arrives.
                Numbers value = (Numbers) spinner.getItemAtPosition(position);


                App.getInstance().showProgressDialog(R.string.plese_waite,getActivity());

                HashMap<String, String> params = new HashMap<>();
                params.put("filter",""+value.id);
                WebService webService=new WebService();
                webService.startRequest(WebService.RequestAPI.FinancialMovementsers,params,FinancialActivity.this);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onResponding(WebService.RequestAPI requestAPI, WebService.StatusConnection statusConnection, HashMap<String, Object> objectResult) {
        // Dismissed before the status check so the dialog closes on every outcome.
        App.getInstance().dismissWaitingDialog();
        switch (statusConnection) {
            case SUCCESS:
                try {


                    if (requestAPI == WebService.RequestAPI.FinancialMovementsers) {

                        JSONObject responseJson = new JSONObject(objectResult.get(WebService.RESULT).toString());
                        Log.e("ObJsonObject",responseJson.toString());
                        StatusResult meta = new Gson().fromJson(String.valueOf(responseJson), StatusResult.class);

                        if (meta.getStatuss()) {

                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<FinancialMovementsers>>() {
                            }.getType();
                            // Each successful reply builds a new adapter from the wallet array, so
                            // the previous period's rows are replaced, not merged.
                            ArrayList<FinancialMovementsers> movements = gson.fromJson(responseJson.getJSONArray("wallet").toString(), type);
                            rvAdabter = new FinacialAdapter(getActivity(), movements);
                            rv.setAdapter(rvAdabter);




                        } else {

                            // A false status shows the server's error text and leaves the current
                            // list in place.
                            Toast.makeText(getActivity(), meta.getError(), Toast.LENGTH_SHORT).show();


                            if (responseJson.has("type") && responseJson.getString("type").equals("activate")) {

                            }


                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    // Any parse failure, such as a missing wallet array, is shown as an alert with
                    // the exception message.
                    GlobalData.alertDialog(getActivity(), e.getMessage());
                }
                break;
            case NO_CONNECTION:
                GlobalData.alertDialog(getActivity(), getString(R.string.no_interner));


                break;
            // Any status other than SUCCESS and NO_CONNECTION gets the same no-internet alert.
            default:
                GlobalData.alertDialog(getActivity(), getString(R.string.no_interner));

                break;
        }
    }



    @Override
    public void onResume() {
        super.onResume();

        App.getInstance().showProgressDialog(R.string.plese_waite,getActivity());
        HashMap<String, String> params = new HashMap<>();
        // The spinner's period is sent again on resume, as its choices send 1, 2 or 3.
        params.put("filter",""+((Numbers) spinner.getSelectedItem()).id);
        WebService webService=new WebService();
        webService.startRequest(WebService.RequestAPI.FinancialMovementsers,params,this);
    }
}
