/*
 * Shows Category titles as a selectable row of item_product_title tabs and reports the tapped
 * category. lastPos holds the selected index, and -1 means none has been chosen yet, in which case
 * the first title is highlighted. A tap stores the index and rebinds every row through
 * notifyDataSetChanged, which clears the old highlight. It then passes the category id to
 * Data.dCallProductsTitele when that listener is set.
 */
package com.zenvirex.tmarket.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvirex.tmarket.Class.Data;
import com.zenvirex.tmarket.Model.Category;
import com.zenvirex.tmarket.R;

import java.util.List;

public class ProductsTiteleAdapter extends RecyclerView.Adapter<ProductsTiteleAdapter.MyHolder> {
    private final Activity activity;
    private List<Category> categoryList;
    private View view;
    /**
     * Stays -1 until the first tap; any other value is a bound index into categoryList.
     */
    int lastPos = -1;
    public ProductsTiteleAdapter(Activity activity, List<Category> categoryList) {
        this.activity = activity;
        this.categoryList = categoryList;

    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_product_title , null, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int i) {

        final Category data = categoryList.get(i);

        holder.name.setText(data.name);

        // Highlight the selected title, or the first one when nothing was selected yet; reset the
        // others, as recycled holders keep the highlight they showed
        if (lastPos!=-1){
            // For example, with three titles and index 2 tapped, row 2 gets colorPrimary text and
            // the ic_back_titel_products background. Rows 0 and 1 get colorBlack text and no
            // background.
            if (lastPos ==  i){
                holder.name.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                holder.liner.setBackground(activity.getResources().getDrawable(R.drawable.ic_back_titel_products));
            }else {
                holder.name.setTextColor(activity.getResources().getColor(R.color.colorBlack));
                holder.liner.setBackground(null);
            }
        }else {
            if (i == 0){
                holder.name.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                holder.liner.setBackground(activity.getResources().getDrawable(R.drawable.ic_back_titel_products));
            }else {
                holder.name.setTextColor(activity.getResources().getColor(R.color.colorBlack));
                holder.liner.setBackground(null);
            }
        }

        // No separator after the last title; recycled holders get it back
        if (i==categoryList.size()-1){
            // The last index is size minus one, so for a list of three only row 2 loses its
            // separator view.
            holder.view.setVisibility(View.GONE);
        }else {
            holder.view.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                lastPos = i;
                // Each row sets its colour only when it is bound, so every row must be rebound for
                // the old selection to lose its highlight.
                notifyDataSetChanged();
                if (Data.dCallProductsTitele != null){
                    // The second argument here is always an empty string and the third is always
                    // true.
                    Data.dCallProductsTitele.Result(data.id,"",true);
                }
            }
        });





    }


    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private LinearLayout liner;
        private View view;

        MyHolder(View itemView) {
            super(itemView);
            view = (View) itemView.findViewById(R.id.view);
            name=(TextView)itemView.findViewById(R.id.name);
            liner=(LinearLayout)itemView.findViewById(R.id.liner);

        }
    }
}
