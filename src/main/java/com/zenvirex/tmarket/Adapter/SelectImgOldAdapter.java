/*
 * Shows image sources held as Strings in item_img thumbnails, each of which can be deleted after a
 * Yes/No confirmation. Glide loads each string on bind. The delete icon's listener, set once in
 * the holder, removes the entry at the holder's current adapter position from uriList when Yes is
 * chosen. The list is kept as passed, so removals are visible to the caller.
 */
package com.zenvirex.tmarket.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenvirex.tmarket.R;

import java.util.List;

public class SelectImgOldAdapter extends RecyclerView.Adapter<SelectImgOldAdapter.MyHolder> {
    private final Activity activity;

    private View view;
    List<String> uriList;
    public SelectImgOldAdapter(Activity activity, List<String> uriList) {
        this.activity = activity;

        this.uriList = uriList;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_img , null, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int i) {



        // Glide.with(activity) ties each load to the activity's lifecycle.
        Glide.with(activity).load(uriList.get(i)).into(holder.mImg);



    }


    @Override
    public int getItemCount() {
        return uriList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private ImageView mImg,mDeleteImg;

        public MyHolder(View itemView) {
            super(itemView);

            mImg = itemView.findViewById(R.id.img);
            mDeleteImg = itemView.findViewById(R.id.deleteImg);


            // getAdapterPosition is read only when Yes is pressed, so the entry removed is the one
            // the row shows at that moment.
            mDeleteImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    new AlertDialog.Builder(activity)
                            .setMessage(activity.getResources().getText(R.string.delete))
                            .setPositiveButton(activity.getText(R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // A second dialog for an image already removed finds no position.
                                    if (getAdapterPosition() != RecyclerView.NO_POSITION) removeAt(getAdapterPosition());
                                }
                            })
                            .setNegativeButton(activity.getText(R.string.no), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Choosing No only closes the dialog and leaves the list
                                    // untouched.
                                    dialog.dismiss();
                                }
                            }).show();
                }
            });

        }

        /**
         * For example, for ["a","b","c"] and position 0, the list becomes ["b","c"].
         * notifyItemRemoved animates row 0 out, and notifyItemRangeChanged rebinds from 0 onward.
         */
        void removeAt(int position) {
            uriList.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, uriList.size());
        }
    }
}
