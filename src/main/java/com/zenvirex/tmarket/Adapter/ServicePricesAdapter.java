/*
 * Lists ServicePrices entries in the shared item_prices layout, showing the price, the service
 * name and the service type name. Each bind reads the entry at the bound position. When the app
 * language is "ar", it also sets the title's text direction to right-to-left.
 */
package com.zenvirex.tmarket.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvirex.tmarket.Class.UserAuth;
import com.zenvirex.tmarket.Model.ServicePrices;
import com.zenvirex.tmarket.R;

import java.util.List;

public class ServicePricesAdapter extends RecyclerView.Adapter<ServicePricesAdapter.MyHolder> {
    private final Activity activity;
    private List<ServicePrices> PricesList;

    private View view;
    int lastSelected = 0;
    public ServicePricesAdapter(Activity activity, List<ServicePrices> PricesList) {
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

        final ServicePrices data = PricesList.get(i);

        // The price gets a fixed " TL" suffix, so "25" shows as "25 TL".
        holder.prise.setText(data.price+" TL");
        // data.service and data.service_type must be non-null, since their names are read without
        // checks.
        holder.mTitle.setText(data.service.name);
        holder.service_type.setText(data.service_type.name);
        if (UserAuth.getLang().equals("ar")){
            // Only mTitle is switched to RTL, and the price and type views keep the direction
            // given by the layout.
            holder.mTitle.setTextDirection(View.TEXT_DIRECTION_RTL);
        }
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
