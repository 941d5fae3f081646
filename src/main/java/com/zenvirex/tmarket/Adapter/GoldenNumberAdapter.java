/*
 * Lists Numbers entries with their number and price, and opens a detail screen when one is tapped.
 * Each bind sets both texts and a listener over that row's item. A tap builds an Intent for
 * LineGoldenNumberActivity that carries the number and the id as extras, starts it from the stored
 * activity, and then records the tapped row in lastPos. No callback is involved; the only output
 * is the started screen.
 */
package com.zenvirex.tmarket.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvirex.tmarket.Activity.LineGoldenNumberActivity;
import com.zenvirex.tmarket.Model.Numbers;
import com.zenvirex.tmarket.R;

import java.util.List;

public class GoldenNumberAdapter extends RecyclerView.Adapter<GoldenNumberAdapter.MyHolder> {
    private final Activity activity;
    private List<Numbers> numberList;
    private View view;

    /**
     * -1 means no row has been tapped yet. After the detail screen is started, it holds the tapped
     * row's position.
     */
    int lastPos = -1;

    public GoldenNumberAdapter(Activity activity, List<Numbers> numberList) {
        this.activity = activity;
        this.numberList = numberList;

    }

    @Override
    public GoldenNumberAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_numbers, null, false);
        return new GoldenNumberAdapter.MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final GoldenNumberAdapter.MyHolder holder, final int position) {


        final Numbers data = numberList.get(position);
holder.name.setText(data.number);
// The price is followed by " $ ". For example, a price of 20 shows "20 $ ".
holder.oprise.setText(data.price+" $ ");


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The activity passed to the constructor serves both as the Intent's context and
                // as the caller of startActivity.
                Intent intent = new Intent(activity, LineGoldenNumberActivity.class);
                // The started screen receives the values under the string keys "number" and "id",
                // so renaming a key here changes what it receives.
                intent.putExtra("number" ,data.number);
                intent.putExtra("id" ,data.id);
                activity.startActivity(intent);
                lastPos = position;

            }
        });

    }


    @Override
    public int getItemCount() {
        return numberList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private TextView name ,oprise;


        MyHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            oprise= (TextView) itemView.findViewById(R.id.oprise);



        }
    }


}
