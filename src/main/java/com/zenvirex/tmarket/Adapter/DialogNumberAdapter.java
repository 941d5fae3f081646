/*
 * Shows Numbers entries by their number field and reports the tapped entry. Each bind sets the row
 * text and attaches a listener bound to that row's item. A tap signals the callback given to the
 * constructor with empty values and true. If Data.dCallSelectNumber is set, the tap then sends it
 * the Numbers object and its number as text. The static slot in Data links this list to whichever
 * screen registered last.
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
import com.zenvirex.tmarket.Model.Numbers;
import com.zenvirex.tmarket.R;

import java.util.List;

public class DialogNumberAdapter extends RecyclerView.Adapter<DialogNumberAdapter.MyHolder> {
    private final Activity activity;
    private List<Numbers> numberList;
    private View view;
    DCallBack dCallBack ;
    SelectLineDialog dialog ;
    int lastSelected = 0;

    public DialogNumberAdapter(Activity activity, List<Numbers> numberList, DCallBack dCallBack) {
        this.activity = activity;
        this.numberList = numberList;
        this.dCallBack= dCallBack;

    }

    @Override
    public DialogNumberAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialogline, null, false);
        return new DialogNumberAdapter.MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final DialogNumberAdapter.MyHolder holder, final int position) {


        // final, so the listener keeps the item bound to this row even after the holder is reused
        // for another position.
        final Numbers data = numberList.get(position);
        holder.txt_line.setText(data.number);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
           // This call carries no data; the chosen number travels only through the shared slot
           // below.
           dCallBack.Result("","",true);
           if (Data.dCallSelectNumber !=null){
               // The number is sent both inside the object and as a string built by prefixing "".
               Data.dCallSelectNumber.Result(data,""+data.number,true);
           }

            }
        });



    }


    @Override
    public int getItemCount() {
        // The row count follows the list size on each call.
        return numberList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private TextView txt_line;



        MyHolder(View itemView) {
            super(itemView);
            txt_line = (TextView) itemView.findViewById(R.id.txt_line);
        }
    }


}
