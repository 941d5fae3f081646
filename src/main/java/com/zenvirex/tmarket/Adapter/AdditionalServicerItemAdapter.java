/*
 * Shows ServicesItem entries as a single-choice list. Each row shows the service name, its price
 * followed by the currency text, and details. A select mark is visible only on the row at lastPos.
 * Tapping a row moves lastPos there, rebinds every row so the mark moves, and reports the service
 * id through the shared Data.dCallServicerId callback when one is set. In Arabic the title is
 * forced right-to-left.
 */
package com.zenvirex.tmarket.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvirex.tmarket.Class.Constants;
import com.zenvirex.tmarket.Class.Data;
import com.zenvirex.tmarket.Class.UserAuth;
import com.zenvirex.tmarket.Model.ServicesItem;
import com.zenvirex.tmarket.R;

import java.util.List;

public class AdditionalServicerItemAdapter extends RecyclerView.Adapter<AdditionalServicerItemAdapter.MyHolder> {
    private View view;
    private List<ServicesItem> servicesItems;
    private final Activity activity;
    /**
     * -1 means nothing is selected, so no row shows the mark before the first tap; one shared
     * value is what makes the choice exclusive.
     */
    int lastPos = -1;

    public AdditionalServicerItemAdapter(Activity activity, List<ServicesItem> servicesItems) {
        this.activity = activity;
        this.servicesItems = servicesItems;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_additional_servicer_item, null, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        ServicesItem data = servicesItems.get(position);
        // Both branches set visibility because holders are recycled, and a row that once showed
        // the mark must be hidden again.
        if (lastPos==position){
            holder.selectImg.setVisibility(View.VISIBLE);
        }else {
            holder.selectImg.setVisibility(View.GONE);
        }
        // For any other language the title's direction is not changed here.
        if (UserAuth.getLang().equals("ar"))
            holder.title.setTextDirection(View.TEXT_DIRECTION_RTL);
        holder.title.setText(data.services.name);
        // The price and the currency text are joined with no separator; for example, price 25
        // shows "25" directly followed by Constants.Currency.
        holder.prise.setText(data.price+Constants.Currency);
        holder.details.setText(data.services.details);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old position is overwritten here, so only a full refresh can clear the mark
                // on the previously selected row.
                lastPos = position;
                notifyDataSetChanged();
                // When the callback is unset, a tap only moves the mark; otherwise it receives the
                // service id, an empty string and true.
                if (Data.dCallServicerId != null)
                    Data.dCallServicerId.Result(data.services.id, "", true);
            }
        });
    }

    @Override
    public int getItemCount() {
        return servicesItems.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private ImageView selectImg;
        private ImageView notselectImg;
        private TextView title;
        private TextView prise;
        private TextView details;

        MyHolder(View itemView) {
            super(itemView);
            notselectImg = (ImageView) itemView.findViewById(R.id.notselect_img);
            selectImg = (ImageView) itemView.findViewById(R.id.select_img);
            title = (TextView) itemView.findViewById(R.id.title);
            prise = (TextView) itemView.findViewById(R.id.prise);
            details = (TextView) itemView.findViewById(R.id.details);
        }
    }
}
