/*
 * Lists products in the item_my_product_item layout. Each row shows the product's name, its
 * user_price with a " $ " suffix and its image, which Picasso loads. A tap only stores the row's
 * position in lastPos, which starts at -1 before any tap.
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

import com.zenvirex.tmarket.Model.Product;
import com.zenvirex.tmarket.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyProductsItemAdapter extends RecyclerView.Adapter<MyProductsItemAdapter.MyHolder> {
    int lastPos = -1;
    private View view;
    private final Activity activity;
    private List<Product> productsList;

    public MyProductsItemAdapter(Activity activity, List<Product> productsList) {
        this.activity = activity;
        this.productsList = productsList;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_product_item, null, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder holder, final int i) {
        Product data =  productsList.get(i);

        holder.name.setText(data.name);
        // user_price gets the same " $ " suffix, so 7 shows as "7 $ ".
        holder.oprise.setText(data.user_price+" $ ");

        // Picasso rejects an empty path, so a null or empty image is swapped for "none". That
        // value names no image, so error() puts R.color.background in the view instead.
        Picasso.get()
                .load(data.image!=null&&!data.image.equals("")?data.image:"none")
                .error(R.color.background)
                .into(holder.image);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // i is the position at bind time, captured by the listener.
                lastPos = i;
            }
        });
    }

    @Override
    public int getItemCount() {
        return productsList.size();
    }

    /**
     * Holds the name, price and image views of one row, looked up once per holder.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView oprise;
        private ImageView image;

        MyHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            oprise = itemView.findViewById(R.id.oprise);
            image = itemView.findViewById(R.id.image);

        }

    }
}
