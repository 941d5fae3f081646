/*
 * Lists orders fetched from the web service and lets the user narrow them either by status, chosen
 * in a spinner, or by the start of the order number, typed in a search view. The full reply is
 * kept in OrderArrayList, while OrderArrayListFillter holds the rows actually shown and is the
 * list handed to every adapter. Loading happens on each onResume and each swipe-to-refresh through
 * getDAta, which also resets the spinner, and onResponding refills both lists. filter and
 * filterByNo each rebuild the shown list from the full one, so a number search replaces a status
 * filter rather than narrowing it, and the reverse.
 */
package com.zenvirex.tmarket.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvirex.tmarket.Adapter.OrderAdapter;
import com.zenvirex.tmarket.Adapter.Spinner.AdapterStatusSP;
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
public class OrderFragment extends Fragment implements WebService.OnResponding {


    RecyclerView rv;

    /**
     * OrderArrayList is replaced on each successful response. OrderArrayListFillter keeps its
     * identity and is cleared and refilled, so it always holds a subset of OrderArrayList in the
     * same order.
     */
    ArrayList<Order> OrderArrayList = new ArrayList<>();
    ArrayList<Order> OrderArrayListFillter = new ArrayList<>();



    SwipeRefreshLayout swipeRefreshLayout;

    SearchView search_view;

    OrderAdapter adapter;

    /**
     * Status code of the last spinner choice; "-1" means no status filter and matches the
     * spinner's first entry.
     */
    String state = "-1";

    Spinner SP_status;


    public OrderFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_order, container, false);

        rv = view.findViewById(R.id.rv);

        SP_status = view.findViewById(R.id.SP_status);
        search_view = view.findViewById(R.id.search_view);

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);

        ArrayList<String> sp_list = new ArrayList<>();

        // Entry order matters, because the selection listener below maps positions 0 to 4 onto
        // these entries by index.
        sp_list.add(getString(R.string.select_status));

        sp_list.add(getString(R.string.waiting));
        sp_list.add(getString(R.string.processing));
        sp_list.add(getString(R.string.activated));
        sp_list.add(getString(R.string.canceled));


        AdapterStatusSP adapterStatusSP = new AdapterStatusSP(getActivity(), sp_list);


        // Filtering runs on every keystroke, not only on submit; returning false leaves the search
        // view's default handling in place.
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {

                filterByNo(query);
                return false;
            }
        });


        SP_status.setAdapter(adapterStatusSP);

        SP_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Position i maps to status code i - 1 as a string, with position 0 giving "-1"
                // for all orders. For example, position 2, the processing entry, keeps only orders
                // whose status equals "1".
                switch (i) {
                    case 0: {
                        state = "-1";
                        filter(state);

                    }
                    break;
                    case 1: {
                        state = "0";
                        filter(state);

                    }
                    break;
                    case 2: {
                        state = "1";
                        filter(state);
                    }
                    break;
                    case 3: {
                        state = "2";
                        filter(state);
                    }
                    break;
                    case 4: {
                        state = "3";
                        filter(state);
                    }
                    break;


                }



            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });




        // Refreshing reloads from the server through the same path as onResume, which also puts
        // the spinner back on its first entry.
        swipeRefreshLayout.setOnRefreshListener(this::getDAta);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(RecyclerView.VERTICAL);
        rv.setLayoutManager(llm);
        rv.setHasFixedSize(true);

        return view;


    }

    @Override
    public void onResponding(WebService.RequestAPI requestAPI, WebService.StatusConnection statusConnection, HashMap<String, Object> objectResult) {
        App.getInstance().dismissWaitingDialog();
        // The refresh spinner is stopped whatever the outcome, so a failed request does not leave
        // it spinning.
        swipeRefreshLayout.setRefreshing(false);

        switch (statusConnection) {
            case SUCCESS:
                try {
                    // Only Orders replies are handled; others are dropped after the indicators
                    // have been closed.
                    if (requestAPI == WebService.RequestAPI.Orders) {
                        JSONObject jsonObject = new JSONObject(objectResult.get(WebService.RESULT).toString());
                        StatusResult status = new Gson().fromJson(String.valueOf(jsonObject), StatusResult.class);
                        if (status.getStatuss()) {
                            Gson gson = new Gson();
                            Type orderListType = new TypeToken<ArrayList<Order>>() {
                            }.getType();
                            // The parsed orders replace the full list outright. A missing orders
                            // key throws and ends in the alert in the catch below.
                            OrderArrayList = gson.fromJson(String.valueOf(jsonObject.getJSONArray("orders")), orderListType);


                            // The shown list is refilled with every order, so a new reply drops
                            // any earlier filter, matching the "all" spinner entry that getDAta
                            // selected.
                            OrderArrayListFillter.clear();
                            OrderArrayListFillter.addAll(OrderArrayList);

                            adapter = new OrderAdapter(getActivity(), OrderArrayListFillter);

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


                    // Any parsing exception, including a null result or an order list that cannot
                    // be read, is shown as an alert with its message.
                    GlobalData.alertDialog(getActivity(), e.getMessage());


                }


                break;
            case NO_CONNECTION:
                // No connection and any other failure show the same message.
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

        getDAta();


        // The request is sent first and the dialog shown after it; onResponding closes the dialog
        // when the reply arrives.
        App.showProgressDialog(R.string.plese_waite, getActivity());
    }

    void getDAta() {
        // Puts the spinner back on the "all" entry before reloading, so the selection agrees with
        // the unfiltered list that onResponding will show.
        SP_status.setSelection(0);
        HashMap<String, String> params = new HashMap<>();

        new WebService().startRequest(WebService.RequestAPI.Orders, params, this);


    }


    /**
     * Rebuilds the shown list from the full list. "-1" copies every order; any other code keeps
     * only orders whose status string equals it exactly. For orders with statuses "0", "2" and "0"
     * and code "0", two orders remain.
     */
    public void filter(String str) {

        if (str.equals("-1")) {

            OrderArrayListFillter.clear();
            OrderArrayListFillter.addAll(OrderArrayList);
        } else {
            OrderArrayListFillter.clear();
            for (int i = 0; i < OrderArrayList.size(); i++) {
                if (OrderArrayList.get(i).status.equals(str)) {

                    OrderArrayListFillter.add(OrderArrayList.get(i));
                }
            }
        }

        // A new adapter over the same shown list is set after every filter, so the RecyclerView
        // redraws from scratch.
        adapter = new OrderAdapter(getActivity(), OrderArrayListFillter);

        rv.setAdapter(adapter);
    }


    /**
     * Keeps orders whose nested number string starts with the query, so "12" matches "1234" but
     * not "3123". An empty query restores every order, and the chosen status is not applied in
     * either case.
     */
    public void filterByNo(String str) {

        if (str.equals("")) {

            OrderArrayListFillter.clear();
            OrderArrayListFillter.addAll(OrderArrayList);
        } else {
            OrderArrayListFillter.clear();
            for (int i = 0; i < OrderArrayList.size(); i++) {

                // Orders with no number object, or with a number object that lacks its number
                // string, never match a non-empty query.
                if(OrderArrayList.get(i).number!=null&&OrderArrayList.get(i).number.number!=null) {
                    if (OrderArrayList.get(i).number.number.startsWith(str)) {

                        OrderArrayListFillter.add(OrderArrayList.get(i));
                    }
                }
            }
        }

        adapter = new OrderAdapter(getActivity(), OrderArrayListFillter);

        rv.setAdapter(adapter);
    }


}
