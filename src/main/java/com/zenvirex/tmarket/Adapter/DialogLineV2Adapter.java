/*
 * Shows Operation entries by getName and reports a tap with the whole tapped object. Binding, row
 * layout and holder follow the same pattern as the other dialog adapters here. A tap signals the
 * callback given to the constructor with empty values and true. It then passes the Operation
 * itself to Data.dCallSelectLine, the same shared slot that DialogLineAdapter fills with an id and
 * a name. So a receiver on that slot gets an id or an Operation, depending on which adapter is
 * showing.
 */
package com.zenvirex.tmarket.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvirex.tmarket.Api.DCallBack;
import com.zenvirex.tmarket.Class.Data;
import com.zenvirex.tmarket.Dialog.SelectLineDialog;
import com.zenvirex.tmarket.Model.Operation;
import com.zenvirex.tmarket.R;

import java.util.List;

public class DialogLineV2Adapter extends RecyclerView.Adapter<DialogLineV2Adapter.MyHolder> {
    private final Activity activity;
    private List<Operation> operationList;
    private View view;
    DCallBack dCallBack ;
    SelectLineDialog dialog ;
    int lastSelected = 0;

    public DialogLineV2Adapter(Activity activity, List<Operation> operationList, DCallBack dCallBack) {
        this.activity = activity;
        this.operationList = operationList;
        this.dCallBack= dCallBack;

    }

    @Override
    public DialogLineV2Adapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialogline, null, false);
        return new DialogLineV2Adapter.MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final DialogLineV2Adapter.MyHolder holder, final int position) {


        // final, so the click listener below keeps the item this row was bound to.
        final Operation data = operationList.get(position);
        holder.txt_line.setText(data.getName());


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
           // Only a signal that a choice was made; the chosen item goes out through the shared
           // slot below.
           dCallBack.Result("","",true);
           if (Data.dCallSelectLine!=null){
               // The whole Operation goes out as the first argument, with an empty string where
               // the other adapters send a name, so the receiver reads the name from the object.
               Data.dCallSelectLine.Result(data,"",true);
           }

            }
        });



    }


    @Override
    public int getItemCount() {
        return operationList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private TextView txt_line;



        MyHolder(View itemView) {
            super(itemView);
            txt_line = (TextView) itemView.findViewById(R.id.txt_line);
        }
    }


}
