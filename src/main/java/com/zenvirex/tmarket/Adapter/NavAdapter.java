/*
 * Shows the navigation entries, each as an icon and a title, with the selected entry drawn in
 * colorPrimary and the rest in colorBlack. The selection is kept in the static lastSelected, so
 * every NavAdapter instance shares it and it survives the building of a new adapter. A tap stores
 * its position there, passes that NavModel to Data.dCallHome and redraws the whole list so the old
 * and new entries swap colors. Data.dCallRefreshNav is set to a callback that does the same full
 * redraw.
 */
package com.zenvirex.tmarket.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvirex.tmarket.Api.DCallBack;
import com.zenvirex.tmarket.Class.Data;
import com.zenvirex.tmarket.Model.NavModel;
import com.zenvirex.tmarket.R;

import java.util.List;

public class NavAdapter extends RecyclerView.Adapter<NavAdapter.MyHolder> {
    DCallBack dCallBack;
    private View view;
    private final Activity activity;
    private List<NavModel> navModelList;


    public NavAdapter(Activity activity, List<NavModel> navModelList) {
        this.activity = activity;
        this.navModelList = navModelList;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_nav, null, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int i) {

        NavModel navModel = navModelList.get(i);


        // Both branches set the title color and the icon color, so a recycled holder that was
        // highlighted before loses the highlight.
        if (lastSelected == i) {
            holder.mTitle.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            holder.mIcon.setColorFilter(activity.getResources().getColor(R.color.colorPrimary));
        }else {
            holder.mIcon.setColorFilter(activity.getResources().getColor(R.color.colorBlack));
            holder.mTitle.setTextColor(activity.getResources().getColor(R.color.colorBlack));
        }

        holder.mIcon.setImageResource(navModel.getIcon());
        holder.mTitle.setText(navModel.getTitle());

    }

    @Override
    public int getItemCount() {
        return navModelList.size();
    }

    /**
     * Static, and 0 by default, so the first entry shows as selected before any tap.
     */
    public static int  lastSelected =  0;

    class MyHolder extends RecyclerView.ViewHolder {
        private ImageView mIcon;
        private TextView mTitle;

        MyHolder(@NonNull View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.icon);
            mTitle = itemView.findViewById(R.id.title);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Data.dCallHome has to be set before any click, because it is called without
                    // a null check. A tap before the relayout after the last click has no position.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    lastSelected = getAdapterPosition();
                    Data.dCallHome.Result(navModelList.get(getAdapterPosition()),"",true);
                    // A full redraw is needed because the entry that was selected before is not
                    // tracked, and it has to be redrawn in black.
                    notifyDataSetChanged();
                }
            });

            // Each new holder replaces Data.dCallRefreshNav, so the callback held is the one from the
            // last holder created. It refreshes the whole adapter.
            Data.dCallRefreshNav = new DCallBack() {
                @Override
                public void Result(Object Result, String message, boolean IsSuccess) {
                    notifyDataSetChanged();
                }
            };
        }

    }


}
