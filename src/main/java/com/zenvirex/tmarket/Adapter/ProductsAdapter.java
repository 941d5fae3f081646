/*
 * Lists Companie entries as item_product rows with a logo and a name, and opens
 * ProductsItemActivity for the tapped one. Picasso loads each logo during binding. The click
 * listener is set once per holder, looks up the company by the holder's current position, and
 * passes its id as the "Product_id" extra.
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

import com.zenvirex.tmarket.Activity.ProductsItemActivity;
import com.zenvirex.tmarket.Model.Companie;
import com.zenvirex.tmarket.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.MyHolder> {
    private final Activity activity;
    private List<Companie> CompanieList;

    private View view;
    int lastSelected = 0;
    public ProductsAdapter(Activity activity, List<Companie> CompanieList) {
        this.activity = activity;
        this.CompanieList = CompanieList;

    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_product , null, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int i) {

        final Companie data = CompanieList.get(i);
        // Picasso rejects an empty path, so a null or empty logo is swapped for a placeholder path
        // whose load fails, and the hinttext colour from error() fills the icon instead.
        Picasso.get().load(data.logo != null && !data.logo.equals("")?data.logo:"none")
                .error(R.color.hinttext).into(holder.mIcon);

        holder.mTitle.setText(data.name);



    }


    @Override
    public int getItemCount() {
        return CompanieList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private ImageView mIcon;
        private TextView mTitle;

        MyHolder(View itemView) {
            super(itemView);

            mIcon = (ImageView) itemView.findViewById(R.id.icon);
            mTitle = (TextView) itemView.findViewById(R.id.title);

            // The listener is added once per holder, so it reads getAdapterPosition at click time
            // rather than the index the holder was last bound to.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(activity , ProductsItemActivity.class);
                    intent.putExtra("Product_id",CompanieList.get(getAdapterPosition()).id);
                    activity.startActivity(intent);
                }
            });

        }
    }
}
