/*
 * Fetches the golden numbers and shows them in a vertical list. onCreate only sets up the
 * RecyclerView. onResume shows the wait dialog and starts the goldenNumbers request with empty
 * params. The answer comes back through onResponding, which decodes the "numbers" array and
 * attaches a fresh adapter, or shows an error.
 */
package com.zenvirex.tmarket.Activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvirex.tmarket.Adapter.GoldenNumberAdapter;
import com.zenvirex.tmarket.Api.WebService;
import com.zenvirex.tmarket.Class.App;
import com.zenvirex.tmarket.Class.GlobalData;
import com.zenvirex.tmarket.Class.StatusResult;
import com.zenvirex.tmarket.Model.Numbers;
import com.zenvirex.tmarket.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Lists the golden numbers, refetched on every resume. A row opens LineGoldenNumberActivity.
 */
public class GoldenNumberActivity extends BActivity implements WebService.OnResponding {

    RecyclerView rv;
    GoldenNumberAdapter rvAdabter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_golden_number);
        isMainActivity = true;
        setTitle(getString(R.string.lbl_golden_numbers));

        rv = findViewById(R.id.rv);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);
        // Fixed size is safe here because the RecyclerView's own size never depends on its rows.
        rv.setHasFixedSize(true);
    }

    @Override
    public void onResponding(WebService.RequestAPI API, WebService.StatusConnection statusConnection, HashMap<String, Object> objectResult) {
        // The wait dialog opened in onResume is closed first, on every connection status.
        App.getInstance().dismissWaitingDialog();
        switch (statusConnection) {
            case SUCCESS:
                try {
                    // The callback is shared by any request this screen starts, so only the
                    // goldenNumbers answer is handled.
                    if (API == WebService.RequestAPI.goldenNumbers) {
                        JSONObject jsonObject = new JSONObject(objectResult.get(WebService.RESULT).toString());
                        // The same JSON is read twice: once as StatusResult for the status flag
                        // and error text, and once for the numbers array.
                        StatusResult result = new Gson().fromJson(String.valueOf(jsonObject), StatusResult.class);
                        if (result.getStatuss()) {
                            ArrayList<Numbers> numbers = new Gson().fromJson(jsonObject.getJSONArray("numbers").toString(),
                                    new TypeToken<ArrayList<Numbers>>() {}.getType());
                            // A new adapter is built for each answer, so a refetch replaces the
                            // list instead of appending to it.
                            rvAdabter = new GoldenNumberAdapter(getActivity(), numbers);
                            rv.setAdapter(rvAdabter);
                        } else {
                            Toast.makeText(this, result.getError(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    // A parse failure, such as a missing "numbers" array, shows the exception's
                    // message in an alert.
                    e.printStackTrace();
                    GlobalData.alertDialog(getActivity(), e.getMessage());
                }
                break;
            case NO_CONNECTION:
                GlobalData.alertDialog(getActivity(), getString(R.string.no_interner));
                break;
            default:
                GlobalData.alertDialog(getActivity(), getString(R.string.no_interner));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running the fetch here, and not in onCreate, reloads the list each time the user comes
        // back from a row's screen.
        App.getInstance().showProgressDialog(R.string.plese_waite, getActivity());
        new WebService().startRequest(WebService.RequestAPI.goldenNumbers, new HashMap<String, String>(), this);
    }
}
