/*
 * Lists the products of one order in the item_prices layout. Each row shows the product's price
 * with a " $ " suffix, the name of its productsub and its typePrice. It sets no click listener, so
 * the rows only display data.
 */
package com.zenvirex.tmarket.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvirex.tmarket.Model.Product;
import com.zenvirex.tmarket.R;

import java.util.List;

public class OrderProductSubAdapter extends RecyclerView.Adapter<OrderProductSubAdapter.MyHolder> {
    int lastSelected = 0;
    private View view;
    private final Activity activity;
    private List<Product> productList;

    public OrderProductSubAdapter(Activity activity, List<Product> productList) {
        this.activity = activity;
        this.productList = productList;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_prices, null, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int i) {
       final Product product = productList.get(i);


        // The price gets a " $ " suffix, so a price of 3 shows as "3 $ ".
        holder.prise.setText(product.price+" $ ");
        // productsub must be non-null for every product in the list; a null one throws a
        // NullPointerException while the row is bound.
        holder.mTitle.setText(product.productsub.name);
        holder.service_type.setText(product.typePrice);

    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    /**
     * Holds the price, title and type views of one item_prices row, looked up once per holder.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        private TextView prise;
      private TextView mTitle;
      private TextView service_type;

        MyHolder(@NonNull View itemView) {
            super(itemView);

            prise = itemView.findViewById(R.id.prise);
            mTitle = itemView.findViewById(R.id.title);
            service_type = itemView.findViewById(R.id.service_type);
        }

    }
}
