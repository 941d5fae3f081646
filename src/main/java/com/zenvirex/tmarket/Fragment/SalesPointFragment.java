/*
 * Fetches points of sale from the web service on each onResume and lists them in a vertical
 * RecyclerView through a SalesPoitnAdapter. onResume shows the waiting dialog and sends a
 * PointOfSale request with no parameters. onResponding closes the dialog, reads the reply's status
 * flag and either parses the pointOfSales array into a new adapter or shows the error text.
 * onPause clears the static BActivity.isMainActivityAdd flag, so that shared state is false after
 * this fragment pauses.
 */
package com.zenvirex.tmarket.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvirex.tmarket.Activity.BActivity;
import com.zenvirex.tmarket.Adapter.SalesPoitnAdapter;
import com.zenvirex.tmarket.Api.WebService;
import com.zenvirex.tmarket.Class.App;
import com.zenvirex.tmarket.Class.GlobalData;
import com.zenvirex.tmarket.Class.StatusResult;
import com.zenvirex.tmarket.Model.PointOfSale;
import com.zenvirex.tmarket.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class SalesPointFragment extends Fragment implements WebService.OnResponding {


    RecyclerView rv;


    SalesPoitnAdapter adapter;


    public SalesPointFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment


        View view = inflater.inflate(R.layout.fragment_sales_point, container, false);

        rv = view.findViewById(R.id.rv);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(RecyclerView.VERTICAL);
        rv.setLayoutManager(llm);
        rv.setHasFixedSize(true);


        return view;


    }

    @Override
    public void onResponding(WebService.RequestAPI requestAPI, WebService.StatusConnection statusConnection, HashMap<String, Object> objectResult) {
        // Closed before the status is checked, so the dialog goes away on success, error and
        // no-connection alike.
        App.getInstance().dismissWaitingDialog();

        switch (statusConnection) {
            case SUCCESS:
                try {
                    // Only PointOfSale replies are handled; others are ignored after the dialog
                    // has closed.
                    if (requestAPI == WebService.RequestAPI.PointOfSale) {
                        JSONObject jsonObject = new JSONObject(objectResult.get(WebService.RESULT).toString());
                        // The whole reply is read as a StatusResult first; its status flag decides
                        // between parsing the list and showing the error text.
                        StatusResult status = new Gson().fromJson(String.valueOf(jsonObject), StatusResult.class);
                        if (status.getStatuss()) {
                            Gson gson = new Gson();
                            // The TypeToken keeps the generic element type so Gson builds
                            // PointOfSale objects for the list.
                            Type listType = new TypeToken<ArrayList<PointOfSale>>() {
                            }.getType();
                            // A missing pointOfSales key makes getJSONArray throw, which ends in
                            // the alert below; the parsed list is held only by the new adapter.
                            ArrayList<PointOfSale> pointOfSales = gson.fromJson(String.valueOf(jsonObject.getJSONArray("pointOfSales")), listType);


                            adapter = new SalesPoitnAdapter(getActivity(), pointOfSales);

                            rv.setAdapter(adapter);

                        } else {


                            Toast.makeText(getActivity(), status.getError(), Toast.LENGTH_SHORT).show();
                            if (jsonObject.has("type")) {
                                if (jsonObject.getString("type").equals("activate")) {


                                }
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();


                    // Any exception raised while reading the reply is shown as an alert with its
                    // message.
                    GlobalData.alertDialog(getActivity(), e.getMessage());


                }


                break;
            case NO_CONNECTION:
                // No connection and every other non-success status show the same message.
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

        // The dialog is shown before the request is sent and is closed in onResponding.
        App.showProgressDialog(R.string.plese_waite, getActivity());

        HashMap<String, String> params = new HashMap<>();

        new WebService().startRequest(WebService.RequestAPI.PointOfSale, params, this);


    }

    @Override
    public void onPause() {
        // The static flag is cleared before the framework's own pause handling runs.
        BActivity.isMainActivityAdd=false;
        super.onPause();
    }
}
