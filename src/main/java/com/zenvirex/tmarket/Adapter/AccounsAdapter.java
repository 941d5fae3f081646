/*
 * Binds a list of Accounts to rows that show bank name, account name and account number. The
 * adapter keeps the list reference it was given and reads it on every bind, so changes to that
 * list appear only after the owner notifies the adapter. Rows have no click handling.
 */
package com.zenvirex.tmarket.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvirex.tmarket.Model.Accounts;
import com.zenvirex.tmarket.R;

import java.util.List;

public class AccounsAdapter extends RecyclerView.Adapter<AccounsAdapter.MyHolder> {
    /**
     * Holds only the most recently inflated row; each holder keeps its own reference to its view.
     */
    private View view;
    private List<Accounts> accountList;
    private final Activity activity;
    int lastSelected=0;
    public AccounsAdapter(Activity activity,List<Accounts> accountList){
        this.activity=activity;
        this.accountList=accountList;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the row root's layout_ attributes are not applied, so the layout
        // manager gives the row default layout parameters.
        view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_accouns,null,false);
        return new MyHolder(view);
    }
    @Override
    public void onBindViewHolder(final MyHolder holder, final int position)
    {
        // position indexes accountList directly; RecyclerView keeps it within 0 to size-1 as
        // reported by getItemCount.
        Accounts data=accountList.get(position);
        holder.bankName.setText(data.nameBank);
        holder.accountName.setText(data.nameAccount);
        holder.accountNumber.setText(data.numAccount);
    }
    @Override
    public int getItemCount() {
        // accountList must not be null, since size() is called on it directly.
        return accountList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private TextView bankName;
        private TextView accountName;
        private TextView accountNumber;
        /**
         * Finds the three text views once per holder, so rebinding a recycled row does not repeat
         * the lookups.
         */
        MyHolder(View itemView) {
            super(itemView);
            bankName = (TextView) itemView.findViewById(R.id.bank_name);
            accountName = (TextView) itemView.findViewById(R.id.account_name);
            accountNumber = (TextView) itemView.findViewById(R.id.account_number);
        }
    }
}
