/*
 * Fetches an order list from the web service on each onResume and shows it in a vertical
 * RecyclerView through an OrderProductAdapter. The request goes out with an empty parameter map
 * and this fragment as the callback. onResponding then closes the waiting dialog, checks the
 * reply's status flag and either builds a new adapter over the parsed orders or shows the server's
 * error text. With no refresh gesture or filtering, the list reloads only when the fragment
 * resumes.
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
import com.zenvirex.tmarket.Adapter.OrderProductAdapter;
import com.zenvirex.tmarket.Api.WebService;
import com.zenvirex.tmarket.Class.App;
import com.zenvirex.tmarket.Class.GlobalData;
import com.zenvirex.tmarket.Class.StatusResult;
import com.zenvirex.tmarket.Model.Order;
import com.zenvirex.tmarket.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class OrdersProductFragment extends Fragment implements WebService.OnResponding {

    RecyclerView rv ;



    OrderProductAdapter adapter;



    public OrdersProductFragment() {
        // Required empty public constructor
    }





    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment



        View view= inflater.inflate(R.layout.fragment_orders_product, container, false);

        rv=view.findViewById(R.id.rv);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(RecyclerView.VERTICAL);
        rv.setLayoutManager(llm);
        rv.setHasFixedSize(true);


        return view;

    }

    @Override
    public void onResponding(WebService.RequestAPI requestAPI, WebService.StatusConnection statusConnection, HashMap<String, Object> objectResult) {
        // Closed first so the dialog goes away whatever the outcome.
        App.getInstance().dismissWaitingDialog();

        switch (statusConnection) {
            case SUCCESS:
                try {
                    // Only OrdersProduct replies are handled; any other reply is dropped once the
                    // dialog has closed.
                    if (requestAPI == WebService.RequestAPI.OrdersProduct) {
                        JSONObject jsonObject = new JSONObject(objectResult.get(WebService.RESULT).toString());
                        // The status flag is read from the whole reply before the orders array is
                        // touched; if the flag is false, the error text is shown instead.
                        StatusResult status = new Gson().fromJson(String.valueOf(jsonObject), StatusResult.class);
                        if (status.getStatuss()) {
                            Gson gson = new Gson();
                            Type orderListType = new TypeToken<ArrayList<Order>>() {
                            }.getType();
                            // The list is local and not kept in a field, so each reply's orders
                            // live only in the new adapter. A missing orders key throws and ends
                            // in the alert below.
                            ArrayList<Order> OrderArrayList = gson.fromJson(String.valueOf(jsonObject.getJSONArray("orders")), orderListType);


                            adapter = new OrderProductAdapter(getActivity(), OrderArrayList);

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


                    // Any exception raised while reading the reply is shown to the user as an
                    // alert with its message.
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

        // Here the dialog is shown before the request starts, and onResponding dismisses it.
        App.showProgressDialog(R.string.plese_waite, getActivity());

        HashMap<String, String> params = new HashMap<>();


        new WebService().startRequest(WebService.RequestAPI.OrdersProduct, params, this);

    }
}
