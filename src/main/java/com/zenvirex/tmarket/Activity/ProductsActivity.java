/*
 * Lists companies in a two-column grid, fetched from the server on each resume through WebService
 * with the Company request. onResponding closes the waiting dialog, checks the status in the reply
 * and maps the companies array onto Companie objects for a ProductsAdapter. A false status shows
 * the server's error, and a parse error or lost connection shows an alert. The search field reacts
 * only to the keyboard's search action, which clears the text and hides the keyboard; it makes no
 * request.
 */
package com.zenvirex.tmarket.Activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvirex.tmarket.Adapter.ProductsAdapter;
import com.zenvirex.tmarket.Api.WebService;
import com.zenvirex.tmarket.Class.App;
import com.zenvirex.tmarket.Class.GlobalData;
import com.zenvirex.tmarket.Class.StatusResult;
import com.zenvirex.tmarket.Model.Companie;
import com.zenvirex.tmarket.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ProductsActivity extends BActivity implements WebService.OnResponding {

    private EditText searchEdit;
    private RecyclerView rv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products);
        isMainActivity= true;

        setTitle(R.string.products);


        searchEdit=(EditText)findViewById(R.id.search_edit);
        rv=(RecyclerView)findViewById(R.id.rv);
        LinearLayoutManager llm=new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        // With two columns, companies fill each row left to right, two per row.
        rv.setLayoutManager(new GridLayoutManager(this,2));
        rv.setNestedScrollingEnabled(false);
        rv.setHasFixedSize(true);


        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action runs the block below; other editor actions skip it.
                if (actionId== EditorInfo.IME_ACTION_SEARCH)
                {
                    String getdatasearch=searchEdit.getText().toString();
                    // The text is read before the field is cleared, because setText empties it.
                    searchEdit.setText("");
                    InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    // Hides the keyboard using the window token of the field that fired the
                    // action.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                }
                // Returning true marks every action as handled, so the default handling of other
                // actions, such as done or next, does not run either.
                return true;
            }
        });



    }
    @Override
    public void onResponding(WebService.RequestAPI API, WebService.StatusConnection statusConnection, HashMap<String, Object> objectResult) {
        App.getInstance().dismissWaitingDialog();
        switch (statusConnection) {
            case SUCCESS:
                try {
                    // Replies to any other request type only close the dialog.
                    if (API == WebService.RequestAPI.Company) {
                        JSONObject jsonObject = new JSONObject(objectResult.get(WebService.RESULT).toString());
                        StatusResult result = new Gson().fromJson(String.valueOf(jsonObject), StatusResult.class);
                        if (result.getStatuss()) {
                            // Gson needs the TypeToken to know the list holds Companie objects; a
                            // plain ArrayList class would give untyped maps.
                            ArrayList<Companie> companies=new Gson().
                                    fromJson( jsonObject.getJSONArray("companies").toString()
                                            ,new TypeToken<ArrayList<Companie>>() {}.getType());
                            ProductsAdapter adapter=new ProductsAdapter(getActivity(),companies);
                            rv.setAdapter(adapter);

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
                    // An exception during parsing, such as a missing companies key, shows its
                    // message in an alert.
                    GlobalData.alertDialog(getActivity(), e.getMessage());
                }
                break;
            case NO_CONNECTION:
                GlobalData.alertDialog(getActivity(), getString(R.string.no_interner));
                break;

            // Any status other than SUCCESS or NO_CONNECTION shows the same no-connection alert.
            default:
                GlobalData.alertDialog(getActivity(), getString(R.string.no_interner));


                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();


        // Shown before the request; onResponding dismisses it for every result it receives.
        App.getInstance().showProgressDialog(R.string.plese_waite,getActivity());

        HashMap<String, String> hashMap = new HashMap<>();

        WebService webService=new WebService();
        // The params map is empty. The result comes back through the cast getActivity, which must
        // be this screen for onResponding to run.
        webService.startRequest(WebService.RequestAPI.Company, hashMap, (WebService.OnResponding) getActivity());


    }

}
