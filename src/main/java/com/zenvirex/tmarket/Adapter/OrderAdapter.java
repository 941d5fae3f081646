/*
 * Lists orders with a date, a title chosen by typeOrder, line or service details and a colored
 * status. Tapping an order opens either a details screen or a notes dialog. Binding goes in steps
 * that override one another: first the lineOperation and number texts are set; service name and
 * details replace them when a service is present; both are hidden when imageBalance is present.
 * The status codes "0" to "3" pick the icon color and label, and "3" also shows the cancel comment
 * in red. On a tap, orders with status "3" or "0" open DetilesOrderActivity; any other status
 * shows the management notes and the user notes in an alert dialog.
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

import com.zenvirex.tmarket.Activity.DetilesOrderActivity;
import com.zenvirex.tmarket.Class.GlobalData;
import com.zenvirex.tmarket.Model.Order;
import com.zenvirex.tmarket.R;

import java.io.Serializable;
import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.MyHolder> {
    int lastSelected = 0;
    private View view;
    private final Activity activity;
    private List<Order> OrderList;

    public OrderAdapter(Activity activity, List<Order> OrderList) {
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

       // createdAt is shown only after GlobalData.convertDate has turned it into display text.
       holder.date.setText(GlobalData.convertDate(order.createdAt));

       // Each else branch clears its text, so a recycled holder never shows the line name or
       // number of the order it held before.
       if (order.lineOperation!=null) holder.type_line.setText(order.lineOperation.name+"");
       else holder.type_line.setText("");
       if (order.number!=null) holder.number_line.setText(order.number.number+"");
       else holder.number_line.setText("");

       // When a service is present, its name and details take the place of the line values set
       // just above.
       if (order.service!=null){
           holder.type_line.setText(order.service.getName());
           holder.number_line.setText(order.service.getDetails());
       }
        // An order with imageBalance hides both line texts, whatever they were set to above; any
        // other order shows them again on a recycled holder.
        if (order.imageBalance!=null){
            holder.type_line.setVisibility(View.GONE);
            holder.number_line.setVisibility(View.GONE);
        }else {
            holder.type_line.setVisibility(View.VISIBLE);
            holder.number_line.setVisibility(View.VISIBLE);
        }


        // typeOrder codes map as follows: "0" is a line order, "1" a service, "2" a balance and
        // "3" a product. Any other code sets no title.
        if (order.typeOrder.equals("0"))holder.title.setText(activity.getString(R.string.orderLine));
        else if (order.typeOrder.equals("1"))holder.title.setText(activity.getString(R.string.orderService));
        else if (order.typeOrder.equals("2"))holder.title.setText(activity.getString(R.string.orderBalance));
       else if (order.typeOrder.equals("3"))holder.title.setText(activity.getString(R.string.orderProduct));




        // Hidden first, so a recycled holder that showed a cancelled order drops its comment.
        holder.details_text.setVisibility(View.GONE);
        // Status "0" uses colortext and "3" uses R.color.Rad. Statuses "1" and "2" share
        // colorPrimary and differ only in their label.
        if (order.status.equals("0")){
            holder.icon.setBackgroundColor(activity.getResources().getColor(R.color.colortext));
            holder.stats.setText(activity.getString(R.string.waiting));
        }else if (order.status.equals("1")){
            holder.icon.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimary));
            holder.stats.setText(activity.getString(R.string.processing));
        }

       else  if (order.status.equals("2")){
            holder.icon.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimary));
            holder.stats.setText(activity.getString(R.string.activated));
        }
      else  if (order.status.equals("3")){
            holder.icon.setBackgroundColor(activity.getResources().getColor(R.color.Rad));
            holder.stats.setText(activity.getString(R.string.canceled));
            holder.details_text.setVisibility(View.VISIBLE);
          holder.details_text.setText(order.commentCanceled);
          // The cancel comment uses colorRad, while the icon above uses R.color.Rad.
          holder.details_text.setTextColor(activity.getColor(R.color.colorRad));
        }
      else {
          holder.details_text.setVisibility(View.GONE);
        }


    }


    @Override
    public int getItemCount() {
        return OrderList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
       private TextView title;
       private TextView number_line;
       private TextView details_text;
       private TextView type_line;
       private TextView date;
       private ImageView icon;
       private TextView stats;

        MyHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title);
            number_line = itemView.findViewById(R.id.number_line);
            details_text = itemView.findViewById(R.id.details_text);
            type_line = itemView.findViewById(R.id.type_line);
            date = itemView.findViewById(R.id.date);
            icon = itemView.findViewById(R.id.icon);
            stats = itemView.findViewById(R.id.stats);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Status "3" or "0" opens the details screen with status, id, photos and
                    // photoSimCard. Any other status shows the notes instead.
                    if (OrderList.get(getAdapterPosition()).status.equals("3")||OrderList.get(getAdapterPosition()).status.equals("0")) {
                        Intent intent = new Intent(activity, DetilesOrderActivity.class);
                        intent.putExtra("status",OrderList.get(getAdapterPosition()).status);
                        intent.putExtra("id",OrderList.get(getAdapterPosition()).id);
                        // The cast compiles for any list type. At run time the photos object must
                        // implement Serializable, as ArrayList does, or the cast throws
                        // ClassCastException.
                        intent.putExtra("photos", (Serializable) OrderList.get(getAdapterPosition()).photos);
                        intent.putExtra("photoSimCard", OrderList.get(getAdapterPosition()).photoSimCard);
                        activity.startActivity(intent);
                    }else {
                        // The dialog text is the Management_notes label, a colon and a newline,
                        // then the cancel comment, a blank line, the nots label, and the comment.
                        String commentCanceled = OrderList.get(getAdapterPosition()).getCommentCanceled(activity);
                        String comment = OrderList.get(getAdapterPosition()).getComment(activity);

                        GlobalData.alertDialog(activity,activity.getString(R.string.Management_notes)+": \n"+commentCanceled
                                +"\n \n"+activity.getString(R.string.nots)+": \n"
                                +comment);

                    }
                }
            });
        }

    }
}
