/*
 * Shows a vertical list of the products passed in the launching Intent's "products" extra, using
 * OrderProductSubAdapter. The list is read once in onCreate, and no network call is made.
 */
package com.zenvirex.tmarket.Activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvirex.tmarket.Adapter.OrderProductSubAdapter;
import com.zenvirex.tmarket.Model.Product;
import com.zenvirex.tmarket.R;

import java.util.ArrayList;
import java.util.List;

public class OrderProductsActivity extends BActivity {

   RecyclerView rv;
    List<Product>productList=new ArrayList<>();
    OrderProductSubAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_products);
        isMainActivity= true;
        setTitle(getString(R.string.order_requests));

        rv=(RecyclerView)findViewById(R.id.rv);
        // Replaces the empty list from the field with the serialized list from the Intent. If the
        // extra is missing, this is null and is passed to the adapter as is.
        productList = (List<Product>)getIntent().getSerializableExtra("products") ;

        LinearLayoutManager llm=new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);
        rv.setHasFixedSize(true);
         adapter=new OrderProductSubAdapter(getActivity(),productList);
        rv.setAdapter(adapter);

    }


}
