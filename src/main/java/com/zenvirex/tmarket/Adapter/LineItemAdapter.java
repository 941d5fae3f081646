/*
 * Shows a fixed four rows of the package-line layout without binding any data to them. The holder
 * looks up two images and five text views, but onBindViewHolder writes to none of them, so each
 * row shows what the layout itself holds. The only behaviour is a click listener that stores the
 * tapped position in lastPos. No list or callback is passed in; the constructor keeps only the
 * activity.
 */
package com.zenvirex.tmarket.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvirex.tmarket.R;

public class LineItemAdapter extends RecyclerView.Adapter<LineItemAdapter.MyHolder> {
    private final Activity activity;

    private View view;

    /**
     * -1 until a row is tapped. After that it holds the position of the most recent tap.
     */
    int lastPos = -1;

    public LineItemAdapter(Activity activity) {
        this.activity = activity;

    }

    @Override
    public LineItemAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_packages_line, null, false);
        return new LineItemAdapter.MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final LineItemAdapter.MyHolder holder, final int position) {




        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // position is captured at bind time. With a fixed count of 4, it is always between
                // 0 and 3.
                lastPos = position;

            }
        });

    }


    @Override
    public int getItemCount() {
        // The count is fixed and does not depend on any data, so exactly four rows always appear.
        return 4;
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private ImageView selectImg, notselectImg;
        private TextView title, prise, GB, DK, sms;


        MyHolder(View itemView) {
            super(itemView);
            // The views are found once per holder, so a bind step that fills them could use these
            // fields without looking them up again.
            notselectImg = (ImageView) itemView.findViewById(R.id.notselect_img);
            selectImg = (ImageView) itemView.findViewById(R.id.select_img);
            title = (TextView) itemView.findViewById(R.id.title);
            prise = (TextView) itemView.findViewById(R.id.prise);
            GB = (TextView) itemView.findViewById(R.id.GB);
            DK = (TextView) itemView.findViewById(R.id.DK);
            sms = (TextView) itemView.findViewById(R.id.sms);

        }
    }


}
