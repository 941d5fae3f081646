/*
 * Shows LinesOperation entries by their nested name and reports which entry was tapped. Each bind
 * sets the row text and a fresh click listener over that row's item. A tap signals the callback
 * given to the constructor with empty values and true. If Data holds a shared line callback, the
 * tap then sends that callback the item's id and name. The shared slot is a static field, so
 * whichever screen set it last receives the choice.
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
import com.zenvirex.tmarket.Model.LinesOperation;
import com.zenvirex.tmarket.R;

import java.util.List;

public class DialogLineAdapter extends RecyclerView.Adapter<DialogLineAdapter.MyHolder> {
    private final Activity activity;
    private List<LinesOperation> lineList;
    private View view;
    DCallBack dCallBack ;
    SelectLineDialog dialog ;
    int lastSelected = 0;

    public DialogLineAdapter(Activity activity, List<LinesOperation> lineList, DCallBack dCallBack) {
        this.activity = activity;
        this.lineList = lineList;
        this.dCallBack= dCallBack;

    }

    @Override
    public DialogLineAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialogline, null, false);
        return new DialogLineAdapter.MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final DialogLineAdapter.MyHolder holder, final int position) {


        // data is final so the anonymous listener can read it. A new listener over the current
        // item replaces the one left on a recycled holder.
        final LinesOperation data = lineList.get(position);
        holder.txt_line.setText(data.lineOperationss.name);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
           // The constructor's callback learns only that a tap happened; it gets no id and no
           // name.
           dCallBack.Result("","",true);
           if (Data.dCallSelectLine!=null){
               // Prefixing "" turns the name into a String. A null name becomes the text "null".
               Data.dCallSelectLine.Result(data.id,""+data.lineOperationss.name,true);
           }

            }
        });



    }


    @Override
    public int getItemCount() {
        return lineList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private TextView txt_line;



        MyHolder(View itemView) {
            super(itemView);
            txt_line = (TextView) itemView.findViewById(R.id.txt_line);
        }
    }


}
