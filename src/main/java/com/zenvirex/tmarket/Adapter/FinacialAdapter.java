/*
 * Renders financial movement records as rows showing the previous balance, the date, the amount,
 * details, a type label and an order description. The amount is coloured green for type "1" and
 * red for any other type. The order text takes a label chosen by typeOrder plus a name in
 * parentheses. The name comes from the order's line operation when there is one, and otherwise
 * from its service type. Every field is written on each bind, so a recycled holder shows only the
 * current record.
 */
package com.zenvirex.tmarket.Adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvirex.tmarket.Class.Constants;
import com.zenvirex.tmarket.Class.GlobalData;
import com.zenvirex.tmarket.Model.FinancialMovementsers;
import com.zenvirex.tmarket.R;

import java.util.List;

public class FinacialAdapter extends RecyclerView.Adapter<FinacialAdapter.MyHolder> {
    private final Activity activity;
    private List<FinancialMovementsers> financialList;
    private View view;

    int lastSelected = 0;

    public FinacialAdapter(Activity activity, List<FinancialMovementsers> financialList) {
        this.activity = activity;
        this.financialList = financialList;

    }

    @Override
    public FinacialAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_finacial, null, false);
        return new FinacialAdapter.MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final FinacialAdapter.MyHolder holder, final int position) {


        final FinancialMovementsers data = financialList.get(position);
        // The label, the currency text and lastBalance are joined with no separators. For example,
        // a lastBalance of 150 shows the previous label, then the currency text, then "150".
        holder.previous.setText(activity.getString(R.string.previous)+ Constants.Currency+data.lastBalance);
        // The raw createdAt value is shown only after GlobalData.convertDate converts it.
        holder.date.setText(GlobalData.convertDate(data.createdAt));
        // The amount is shown as the currency text followed directly by the amount, with nothing
        // between them.
        holder.prise.setText(Constants.Currency +data.amount);
       holder.details.setText(data.details);
       // A null type throws here, because a switch on a null String does. Only "1" and "3" set a
       // label. Any other type shows none, also on a recycled holder.
       switch (data.type){
           case "1":
               holder.type.setText(activity.getString(R.string.cash));
               break;


           case "3":
               holder.type.setText(activity.getString(R.string.debt2));
               break;
           default:
               holder.type.setText("");
       }
        // Both branches set a colour, so a recycled holder never keeps the colour of its previous
        // record.
        if (data.type.equals("1")){
            holder.prise.setTextColor(Color.GREEN);
        }else {
            holder.prise.setTextColor(Color.RED);
        }
  // nameService is cleared first, so a recycled holder drops the name it held before. Only an
  // order with a line operation or service type writes it.
  holder.nameService.setText("");
  // With no order, the description stays as the empty text set just above.
  if (data.order != null){

      // lineOperation is checked first, so when an order has both, its name is used and
      // serviceType is ignored.
      if (data.order.lineOperation !=null){
          // typeOrder codes "0" to "3" map to line, service, balance and product labels. Other
          // codes leave the text empty, and a null typeOrder throws.
          if (data.order.typeOrder.equals("0")){
              // For example, typeOrder "0" with a line named A shows the orderLine text followed
              // by " (A)".
              holder.nameService.setText(activity.getString(R.string.orderLine)+" ("+data.order.lineOperation.name+")");

          }else if (data.order.typeOrder.equals("1")){

              holder.nameService.setText(activity.getString(R.string.orderService)+" ("+data.order.lineOperation.name+")");

          }else if (data.order.typeOrder.equals("2")){

              holder.nameService.setText(activity.getString(R.string.orderBalance)+" ("+data.order.lineOperation.name+")");

          }else if (data.order.typeOrder.equals("3")){
              holder.nameService.setText(activity.getString(R.string.orderProduct)+" ("+data.order.lineOperation.name+")");

          }
      }else if (data.order.serviceType!= null){




          // The same label mapping as above applies here, with the name taken from serviceType.
          // For example, typeOrder "1" with service X shows the orderService text followed by "
          // (X)".
          if (data.order.typeOrder.equals("0")){
              holder.nameService.setText(activity.getString(R.string.orderLine)+" ("+data.order.serviceType.name+")");

          }else if (data.order.typeOrder.equals("1")){

              holder.nameService.setText(activity.getString(R.string.orderService)+" ("+data.order.serviceType.name+")");

          }else if (data.order.typeOrder.equals("2")){

              holder.nameService.setText(activity.getString(R.string.orderBalance)+" ("+data.order.serviceType.name+")");

          }else if (data.order.typeOrder.equals("3")){
              holder.nameService.setText(activity.getString(R.string.orderProduct)+" ("+data.order.serviceType.name+")");

          }
      }

  }



    }


    @Override
    public int getItemCount() {
        // The row count follows the list size on each call.
        return financialList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        /**
         * The six views are found once when the holder is created, and each bind reuses them.
         */
        private TextView prise , nameService , previous , date ,details ,type;



        MyHolder(View itemView) {
            super(itemView);

            prise = (TextView) itemView.findViewById(R.id.prise);
            nameService = (TextView) itemView.findViewById(R.id.name_service);
            previous = (TextView) itemView.findViewById(R.id.previous);
            date = (TextView) itemView.findViewById(R.id.date);
            details = (TextView) itemView.findViewById(R.id.details);
            type = (TextView) itemView.findViewById(R.id.type);
        }
    }


}
