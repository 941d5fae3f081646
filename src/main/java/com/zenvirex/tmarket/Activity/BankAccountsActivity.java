/*
 * Shows the user's bank accounts fetched from the server in a vertical list. Each time the screen
 * resumes, onResume opens a waiting dialog and sends a BankAccounts request with no parameters,
 * and the reply arrives in onResponding. That method closes the dialog, reads the JSON status, and
 * on success turns the "Accounts" array into a new adapter for the list. A failed status shows the
 * server's error in a toast, while exceptions and connection problems show an alert dialog. The
 * list view is set up in onCreate, so it exists before any response arrives.
 */
package com.zenvirex.tmarket.Activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvirex.tmarket.Adapter.AccounsAdapter;
import com.zenvirex.tmarket.Api.WebService;
import com.zenvirex.tmarket.Class.App;
import com.zenvirex.tmarket.Class.GlobalData;
import com.zenvirex.tmarket.Class.StatusResult;
import com.zenvirex.tmarket.Model.Accounts;
import com.zenvirex.tmarket.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class BankAccountsActivity extends BActivity implements WebService.OnResponding {
    /**
     * Filled only in onResponding; a new adapter replaces the old one on every successful
     * response.
     */
    RecyclerView rv;
    AccounsAdapter rvAdabter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_accounts);

        isMainActivity = true;

        setTitle(getString(R.string.bank_accounts));

        rv = findViewById(R.id.rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);
        // Tells the RecyclerView its own size does not depend on the adapter's contents, so data
        // changes do not re-measure the view.
        rv.setHasFixedSize(true);
    }

    @Override
    public void onResponding(WebService.RequestAPI requestAPI, WebService.StatusConnection statusConnection, HashMap<String, Object> objectResult) {
        // Closed before any branch, so the dialog opened in onResume never stays up, whatever the
        // outcome.
        App.getInstance().dismissWaitingDialog();
        switch (statusConnection) {
            case SUCCESS:
                try {

                    // Replies to any other request type are ignored.
                    if (requestAPI == WebService.RequestAPI.BankAccounts) {
                        JSONObject jsonResponse = new JSONObject(objectResult.get(WebService.RESULT).toString());

                        StatusResult statusResult = new Gson().fromJson(String.valueOf(jsonResponse), StatusResult.class);
                        if (statusResult.getStatuss())// success
                        {

                            Gson gson = new Gson();
                            Type listType = new TypeToken<ArrayList<Accounts>>() {
                            }.getType();
                            // The TypeToken keeps the generic ArrayList<Accounts> type, which a
                            // plain class literal loses to erasure. A body without an "Accounts"
                            // key throws a JSONException, which the catch below shows as an alert.
                            ArrayList<Accounts> accounts = gson.fromJson(jsonResponse.getJSONArray("Accounts").toString(), listType);

                            rvAdabter = new AccounsAdapter(getActivity(), accounts);
                            rv.setAdapter(rvAdabter);

                        } else {
                            Toast.makeText(this, statusResult.getError(), Toast.LENGTH_SHORT).show();

                            if (jsonResponse.has("type")) {
                                if (jsonResponse.getString("type").equals("activate")) {
                                }
                            }

                        }
                    }


                } catch (Exception e) {
                    // Any parse failure lands here, including a missing RESULT entry (toString on
                    // null), and its message is shown to the user.
                    e.printStackTrace();
                    GlobalData.alertDialog(getActivity(), e.getMessage());
                }
                break;
            case NO_CONNECTION:
                GlobalData.alertDialog(getActivity(), getString(R.string.no_interner));
                break;
            // Every other status gets the same no-connection message.
            default:
                GlobalData.alertDialog(getActivity(), getString(R.string.no_interner));
                break;
        }


    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so coming back to this screen reloads the list and replaces the
        // adapter.
        App.getInstance().showProgressDialog(R.string.plese_waite, getActivity());
        HashMap<String, String> params = new HashMap<String, String>();
        // The cast succeeds only when getActivity() returns an OnResponding, as this activity is.
        new WebService().startRequest(WebService.RequestAPI.BankAccounts, params, (WebService.OnResponding) getActivity());


    }
}
