/*
 * Loads a product list from the web service and shows it in a vertical RecyclerView, or shows a
 * no-data text instead when the list is empty. Each onResume and each swipe-to-refresh sends a
 * getMuProduct request through getDAta. The reply comes back to onResponding, which closes the
 * waiting dialog and the refresh spinner, checks the reply's status flag and builds a new adapter
 * over the parsed list. Request failures and parsing failures end in an alert dialog.
 */
package com.zenvirex.tmarket.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvirex.tmarket.Adapter.MyProductsItemAdapter;
import com.zenvirex.tmarket.Api.WebService;
import com.zenvirex.tmarket.Class.App;
import com.zenvirex.tmarket.Class.GlobalData;
import com.zenvirex.tmarket.Class.StatusResult;
import com.zenvirex.tmarket.Model.Product;
import com.zenvirex.tmarket.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MyProductFragment extends Fragment implements WebService.OnResponding {

    RecyclerView rv ;

    SwipeRefreshLayout swipeRefreshLayout ;

  /**
   * Starts empty and is replaced, not filled, by each successful response, so it holds only the
   * latest reply's products.
   */
  ArrayList<Product>  productList=new ArrayList<>();

    MyProductsItemAdapter productsAdapter;

  TextView txt_noData ;
    public MyProductFragment() {
        // Required empty public constructor
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view= inflater.inflate(R.layout.fragment_add_product, container, false);

        rv=view.findViewById(R.id.rv);


        txt_noData=view.findViewById(R.id.txt_noData);

        swipeRefreshLayout=view.findViewById(R.id.swipeRefreshLayout);
        // Pulling down reruns the same request; onResponding clears the refreshing indicator
        // however the request ends.
        swipeRefreshLayout.setOnRefreshListener(this::getDAta);


        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(RecyclerView.VERTICAL);
        rv.setLayoutManager(llm);
        rv.setHasFixedSize(true);


        return view;

    }

    @Override
    public void onResponding(WebService.RequestAPI requestAPI, WebService.StatusConnection statusConnection, HashMap<String, Object> objectResult) {
        // Both indicators are cleared before anything else, so they close on success, error and
        // no-connection alike.
        App.getInstance().dismissWaitingDialog();
        swipeRefreshLayout.setRefreshing(false);

        switch (statusConnection) {
            case SUCCESS:
                try {
                    // Replies for any other request type are ignored, although the dialog and
                    // spinner above have already been closed.
                    if (requestAPI == WebService.RequestAPI.getMuProduct) {
                        JSONObject jsonObject = new JSONObject(objectResult.get(WebService.RESULT).toString());
                        // The whole reply is first read as a StatusResult. Its status flag alone
                        // decides whether the products array is read; if the flag is false, the
                        // reply's error text is shown instead.
                        StatusResult status = new Gson().fromJson(String.valueOf(jsonObject), StatusResult.class);
                        if (status.getStatuss()) {
                            Gson gson = new Gson();
                            // The TypeToken keeps the generic element type, which a plain class
                            // literal would lose to erasure, so Gson builds Product objects for
                            // the list.
                            Type productListType = new TypeToken<ArrayList<Product>>() {
                            }.getType();
                            // getJSONArray throws if the products key is absent, which lands in
                            // the catch below and shows that exception's message.
                            productList = gson.fromJson(String.valueOf(jsonObject.getJSONArray("products")), productListType);

                            // An empty array swaps the list for the no-data text and any items
                            // swap them back, so a later refresh can move between the two states.
                            if(productList.isEmpty())
                            {

                                rv.setVisibility(View.GONE);



                                txt_noData.setVisibility(View.VISIBLE);

                            }
                            else
                            {
                                rv.setVisibility(View.VISIBLE);

                                txt_noData.setVisibility(View.GONE);

                            }



                            // A fresh adapter is made for every response instead of updating the
                            // previous one's data.
                            productsAdapter = new MyProductsItemAdapter(getActivity(), productList);

                            rv.setAdapter(productsAdapter);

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


                    // Any exception raised while parsing is reported to the user as an alert
                    // carrying its message, including a null result from the map failing on
                    // toString.
                    GlobalData.alertDialog(getActivity(), e.getMessage());


                }


                break;
            // No connection and every other non-success status show the same message.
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

        // The request is sent before the progress dialog is shown; onResponding later dismisses
        // the dialog through App when the reply arrives.
        getDAta();


        App.showProgressDialog(R.string.plese_waite, getActivity());
    }

    /**
     * Sends an empty parameter map with this fragment as the callback, so the reply always returns
     * to onResponding.
     */
    void getDAta()
    {
        HashMap<String, String> params = new HashMap<>();



        new WebService().startRequest(WebService.RequestAPI.getMuProduct, params, this);

    }
}
