/*
 * Shows a list of Services as rows with a name and an icon loaded by Picasso. Tapping a row opens
 * AdditionlServItemActivity with the tapped Services object in the "type" extra. The list
 * reference is kept and read on every bind.
 */
package com.zenvirex.tmarket.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvirex.tmarket.Activity.AdditionlServItemActivity;
import com.zenvirex.tmarket.Model.Services;
import com.zenvirex.tmarket.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdditionalServicerAdapter extends RecyclerView.Adapter<AdditionalServicerAdapter.MyHolder> {
    private View view;
    private List<Services> servicesList;
    private final Activity activity;
    /**
     * -1 until a row is tapped; the click handler then stores that row's position.
     */
    int lastPos = -1;

    public AdditionalServicerAdapter(Activity activity, List<Services> servicesList) {
        this.activity = activity;
        this.servicesList = servicesList;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_additional_servicer, null, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        Services data = servicesList.get(position);
        holder.name.setText(data.name);
        // Picasso rejects an empty path, so a null or empty image is replaced with "none"; if the
        // load fails, the hinttext colour is shown instead.
        Picasso.get().load(data.image != null&&!data.image.equals("")? data.image : "none").error(R.color.hinttext).into(holder.img);
        // A new listener is attached on each bind and captures this binding's position and data,
        // so a recycled row opens the item it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastPos = position;

                Intent intent = new Intent(activity, AdditionlServItemActivity.class);
                // Passing the object as an extra compiles only because Services is Serializable or
                // Parcelable.
                intent.putExtra("type",data);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return servicesList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView name;

        /**
         * Finds the icon and title views once per holder for reuse across binds.
         */
        MyHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.icon);
            name = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
