/*
 * Shows a list of Prices records in a RecyclerView, one item_prices row per entry. Each bind reads
 * the entry at the bound position and fills three text views: the price with the currency suffix,
 * the line operation name and the mobile company name. Holders only look up their views, and all
 * text is set in onBindViewHolder.
 */
package com.zenvirex.tmarket.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvirex.tmarket.Class.Constants;
import com.zenvirex.tmarket.Model.Prices;
import com.zenvirex.tmarket.R;

import java.util.List;

public class PricesAdapter extends RecyclerView.Adapter<PricesAdapter.MyHolder> {
    private final Activity activity;
    private List<Prices> PricesList;

    private View view;
    int lastSelected = 0;
    public PricesAdapter(Activity activity, List<Prices> PricesList) {
        this.activity = activity;
        this.PricesList = PricesList;

    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_prices, null, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int i) {

        // Both data.lineOperations and data.mobile_companies must be non-null, since their names
        // are read without a check.
        final Prices data = PricesList.get(i);

        // The currency is appended with no space, so a price of "50" shows as "50" followed
        // directly by Constants.Currency.
        holder.prise.setText(data.price+ Constants.Currency);
        holder.mTitle.setText(data.lineOperations.name);
        holder.service_type.setText(data.mobile_companies.name);
    }


    @Override
    public int getItemCount() {
        return PricesList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        private TextView mTitle,prise,service_type;

        MyHolder(View itemView) {
            super(itemView);

            prise=(TextView)itemView.findViewById(R.id.prise);

            mTitle = (TextView) itemView.findViewById(R.id.title);

            service_type = (TextView) itemView.findViewById(R.id.service_type);
        }
    }
}
