/*
 * Lists PointOfSale entries as item_sales_potin rows with a round profile image, a name and a
 * wallet amount. It opens SalesPointActivity when a row's price line is tapped. Binding fills the
 * texts, loads the image with Picasso and installs a listener that captures the bound entry.
 */
package com.zenvirex.tmarket.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvirex.tmarket.Activity.SalesPointActivity;
import com.zenvirex.tmarket.Class.Constants;
import com.zenvirex.tmarket.Model.PointOfSale;
import com.zenvirex.tmarket.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SalesPoitnAdapter extends RecyclerView.Adapter<SalesPoitnAdapter.MyHolder> {
    private final Activity activity;
    private List<PointOfSale> pointOfSaleList;

    private View view;
    int lastSelected = 0;
    public SalesPoitnAdapter(Activity activity, List<PointOfSale> pointOfSaleList) {
        this.activity = activity;
        this.pointOfSaleList = pointOfSaleList;

    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sales_potin, null, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int i) {

        final PointOfSale data = pointOfSaleList.get(i);

        // A space separates the amount from the currency, so a wallet of "30" shows as "30 "
        // followed by Constants.Currency.
        holder.prise.setText(data.wallet+ " "+Constants.Currency);
        holder.usernameTV.setText(data.name);
        // A null profileImage is replaced by a non-null placeholder path before Picasso loads it,
        // and no error image is set.
        Picasso.get().load(data.profileImage!=null?data.profileImage:"data").into(holder.userImg);


        // The listener sits on priceLine only, so only taps there open the activity. It is
        // replaced on each bind, so it always sends the entry now shown.
        holder.priceLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SalesPointActivity.class);
                // The whole PointOfSale goes in as the "obj" extra, which putExtra accepts only
                // for a Serializable or Parcelable type.
                intent.putExtra("obj",data);
                activity.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return pointOfSaleList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        private CircleImageView userImg;
        private TextView usernameTV;
        private TextView prise;

        private LinearLayout priceLine;

        MyHolder(View itemView) {
            super(itemView);

            priceLine = itemView.findViewById(R.id.price_line);
            userImg = itemView.findViewById(R.id.userImg);
            usernameTV = itemView.findViewById(R.id.usernameTV);
            prise = itemView.findViewById(R.id.prise);

        }
    }
}
