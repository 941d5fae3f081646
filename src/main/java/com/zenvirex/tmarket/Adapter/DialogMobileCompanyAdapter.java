/*
 * Shows MobileCompany entries by name and reports the tapped company. Each bind sets the row text
 * and a new click listener over that row's company. A tap first signals the callback given to the
 * constructor with empty values and true. If Data.dCallSelectCompany is set, the tap then sends it
 * the company object and its name. That shared static slot is the only path by which the chosen
 * company leaves this adapter.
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
import com.zenvirex.tmarket.Model.MobileCompany;
import com.zenvirex.tmarket.R;

import java.util.List;

public class DialogMobileCompanyAdapter extends RecyclerView.Adapter<DialogMobileCompanyAdapter.MyHolder> {
    private final Activity activity;
    private List<MobileCompany> companyList;
    private View view;
    DCallBack dCallBack ;
    SelectLineDialog dialog ;
    int lastSelected = 0;

    public DialogMobileCompanyAdapter(Activity activity, List<MobileCompany> companyList, DCallBack dCallBack) {
        this.activity = activity;
        this.companyList = companyList;
        this.dCallBack= dCallBack;

    }

    @Override
    public DialogMobileCompanyAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialogline, null, false);
        return new DialogMobileCompanyAdapter.MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final DialogMobileCompanyAdapter.MyHolder holder, final int position) {


        // final, so the listener created below reads this row's company at tap time.
        final MobileCompany data = companyList.get(position);
        holder.txt_line.setText(data.getName());


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
           // Called before the shared callback, with no data about the choice, so it serves only
           // as a signal that a selection happened.
           dCallBack.Result("","",true);
           if (Data.dCallSelectCompany!=null){
               // Both the object and its name are sent. Prefixing "" makes a String, so a null
               // name arrives as "null".
               Data.dCallSelectCompany.Result(data,""+data.getName(),true);
           }

            }
        });



    }


    @Override
    public int getItemCount() {
        // The row count follows the list size on each call.
        return companyList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private TextView txt_line;



        MyHolder(View itemView) {
            super(itemView);
            txt_line = (TextView) itemView.findViewById(R.id.txt_line);
        }
    }


}
