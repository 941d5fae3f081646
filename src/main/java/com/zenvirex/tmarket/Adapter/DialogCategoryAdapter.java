/*
 * Shows Category names as one-line rows in a selection list. A tap first calls the dCallBack
 * passed to the constructor with empty strings and true. Then, if it is set, the shared
 * Data.dCallSelectCategory callback receives the tapped Category and its name. Rows are bound from
 * the list reference held since construction.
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
import com.zenvirex.tmarket.Model.Category;
import com.zenvirex.tmarket.R;

import java.util.List;

public class DialogCategoryAdapter extends RecyclerView.Adapter<DialogCategoryAdapter.MyHolder> {
    private View view;
    private List<Category> categoryList;
    private final Activity activity;
    int lastSelected = 0;
    SelectLineDialog dialog;
    /**
     * Supplied by the creator and called on every tap, before the selection is delivered; it must
     * be non-null, as onClick calls it without a check.
     */
    DCallBack dCallBack;

    public DialogCategoryAdapter(Activity activity, List<Category> categoryList, DCallBack dCallBack) {
        this.activity = activity;
        this.categoryList = categoryList;
        this.dCallBack = dCallBack;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialogline, null, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // final so the click listener below can capture the Category bound to this row.
        final Category data = categoryList.get(position);
        holder.txt_line.setText(data.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called first with empty values, so the creator hears of the tap even when no
                // selection callback is set.
                dCallBack.Result("", "", true);
                // The callback receives the Category object itself plus its name; data.name + ""
                // turns a null name into the string "null" instead of passing null.
                if (Data.dCallSelectCategory != null)
                    Data.dCallSelectCategory.Result(data, data.name + "", true);
            }
        });
    }

    @Override
    public int getItemCount() {
        // categoryList must not be null, since size() is called on it directly.
        return categoryList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private TextView txt_line;

        /**
         * Finds the single text view once per holder for reuse across binds.
         */
        MyHolder(View itemView) {
            super(itemView);
            txt_line = (TextView) itemView.findViewById(R.id.txt_line);
        }
    }
}
