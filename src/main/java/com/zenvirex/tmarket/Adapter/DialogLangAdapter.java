/*
 * Shows a list of plain strings as rows of a selection list and reports a tap by the row's index.
 * The constructor keeps the list and a callback. onCreateViewHolder inflates one row layout, and
 * onBindViewHolder fills the row's text and sets its click listener. A tap first calls the
 * callback given to the constructor, then the shared language callback held in Data if one is set.
 * Both get the position, an empty string and true.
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
import com.zenvirex.tmarket.R;

import java.util.List;

public class DialogLangAdapter extends RecyclerView.Adapter<DialogLangAdapter.MyHolder> {
    private final Activity activity;
    private List<String> langList;
    private View view;
    DCallBack dCallBack ;
    SelectLineDialog dialog ;
    int lastSelected = 0;

    public DialogLangAdapter(Activity activity, List<String> langList, DCallBack dCallBack) {
        this.activity = activity;
        this.langList = langList;
        this.dCallBack= dCallBack;

    }

    @Override
    public DialogLangAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialogline, null, false);
        return new DialogLangAdapter.MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final DialogLangAdapter.MyHolder holder, final int position) {


        // The string itself is the row text, so the list must hold an entry for every position
        // below getItemCount.
        String data = langList.get(position);
        holder.txt_line.setText(data);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
           // The index sent is the one captured when the row was bound. If the list changes, the
           // rows must be rebound for the reported index to keep matching the list.
           dCallBack.Result(position,"",true);
           if (Data.dCallSelectLang!=null){
               Data.dCallSelectLang.Result(position,"",true);
           }

            }
        });



    }


    @Override
    public int getItemCount() {
        // The count is read from the list on each call, so later changes to it appear once the
        // adapter is notified.
        return langList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private TextView txt_line;



        MyHolder(View itemView) {
            super(itemView);
            txt_line = (TextView) itemView.findViewById(R.id.txt_line);
        }
    }


}
