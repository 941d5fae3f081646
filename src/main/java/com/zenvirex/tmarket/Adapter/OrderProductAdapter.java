/*
 * Lists product orders in the item_order layout with a date, line details, a title chosen by
 * typeOrder and a colored status. Tapping any row, whatever its status, opens
 * OrderProductsActivity with that order's products list. Unlike OrderAdapter, it has no details
 * text and no service handling, uses hinttext for waiting and colorRad for cancelled, and opens no
 * dialog.
 */
package com.zenvirex.tmarket.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvirex.tmarket.Activity.OrderProductsActivity;
import com.zenvirex.tmarket.Class.GlobalData;
import com.zenvirex.tmarket.Model.Order;
import com.zenvirex.tmarket.R;

import java.io.Serializable;
import java.util.List;

public class OrderProductAdapter extends RecyclerView.Adapter<OrderProductAdapter.MyHolder> {
    int lastSelected = 0;
    private View view;
    private final Activity activity;
    private List<Order> OrderList;

    public OrderProductAdapter(Activity activity, List<Order> OrderList) {
        this.activity = activity;
        this.OrderList = OrderList;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_order, null, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int i) {
       final Order order = OrderList.get(i);

       holder.date.setText(GlobalData.convertDate(order.createdAt));

       // With no lineOperation both line texts are hidden, so the number set below is not shown.
       // They are shown first, as a recycled holder may have hidden them.
       holder.type_line.setVisibility(View.VISIBLE);
       holder.number_line.setVisibility(View.VISIBLE);
       // When lineOperation is missing, the type text is not cleared, but it is hidden on the line
       // below.
       if (order.lineOperation!=null) holder.type_line.setText(order.lineOperation.name+"");
       else{
           holder.type_line.setVisibility(View.GONE);
           holder.number_line.setVisibility(View.GONE);

       }
        if (order.number!=null) holder.number_line.setText(order.number.number+"");

        // typeOrder codes map as follows: "0" is a line order, "1" a service, "2" a balance and
        // "3" a product. Any other code sets no title.
        if (order.typeOrder.equals("0"))holder.title.setText(activity.getString(R.string.orderLine));
        else if (order.typeOrder.equals("1"))holder.title.setText(activity.getString(R.string.orderService));
        else if (order.typeOrder.equals("2"))holder.title.setText(activity.getString(R.string.orderBalance));
       else if (order.typeOrder.equals("3"))holder.title.setText(activity.getString(R.string.orderProduct));


        // Status "0" uses hinttext, "1" and "2" share colorPrimary, and "3" uses colorRad. Any
        // other code sets neither the color nor the label.
        if (order.status.equals("0")){
            holder.icon.setBackgroundColor(activity.getResources().getColor(R.color.hinttext));
            holder.stats.setText(activity.getString(R.string.waiting));
        }else if (order.status.equals("1")){
            holder.icon.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimary));
            holder.stats.setText(activity.getString(R.string.processing));
        }

       else if (order.status.equals("2")){
            holder.icon.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimary));
            holder.stats.setText(activity.getString(R.string.activated));
        }
       else if (order.status.equals("3")){
            holder.icon.setBackgroundColor(activity.getResources().getColor(R.color.colorRad));
            holder.stats.setText(activity.getString(R.string.canceled));
        }

    }


    @Override
    public int getItemCount() {
        return OrderList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
       private TextView title;
       private TextView number_line;
       private TextView type_line;
       private TextView date;
       private ImageView icon;
       private TextView stats;

        MyHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title);
            number_line = itemView.findViewById(R.id.number_line);
            type_line = itemView.findViewById(R.id.type_line);
            date = itemView.findViewById(R.id.date);
            icon = itemView.findViewById(R.id.icon);
            stats = itemView.findViewById(R.id.stats);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        Intent intent = new Intent(activity, OrderProductsActivity.class);
                        // The products list must actually implement Serializable at run time, as
                        // ArrayList does, or this cast throws ClassCastException.
                        intent.putExtra("products", (Serializable) OrderList.get(getAdapterPosition()).products);
                        activity.startActivity(intent);

                }
            });
        }

    }
}
