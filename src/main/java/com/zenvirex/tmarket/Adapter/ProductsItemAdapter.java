/*
 * Shows a category's Product items as item_product_item rows with a name, an image and up to three
 * prices, and reports taps on a price row's icon to a shared listener. Each bind sets the three
 * price texts, hides any row whose price is exactly "0", loads the image with Picasso and installs
 * fresh click listeners that capture that product. A tap on a price icon calls
 * Data.dCallProductsAddToCart.Result with the product, the letter "O", "S" or "R" for the row
 * tapped, and true. When no listener is registered in Data, the tap does nothing.
 */
package com.zenvirex.tmarket.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvirex.tmarket.Class.Data;
import com.zenvirex.tmarket.Model.Product;
import com.zenvirex.tmarket.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ProductsItemAdapter extends RecyclerView.Adapter<ProductsItemAdapter.MyHolder> {
    private final Activity activity;
    private List<Product> productsList;

    private View view;
    /**
     * Starts at -1 before any row is clicked, and a row click stores its bound index here.
     */
    int lastPos = -1;
    public ProductsItemAdapter(Activity activity, List<Product> productsList) {
        this.activity = activity;
        this.productsList = productsList;

    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_product_item , null, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int i) {

        final Product data = productsList.get(i);


        holder.name.setText(data.name);
        // Each price is shown with a " $ " suffix, so a price1 of "12" becomes "12 $ ".
        holder.oprise.setText(data.price1 + " $ ");
        holder.sprise.setText(data.price2 + " $ ");
        holder.rprise.setText(data.price3 + " $ ");

        // Recycled holders must get their price rows shown again
        if (data.price1.equals("0")){
            // Only the exact string "0" hides a row, so a price of "0.00" still shows. Each price
            // must be non-null because equals is called on it.
            holder.lineo.setVisibility(View.GONE);
        }else {
            holder.lineo.setVisibility(View.VISIBLE);
        }
        if (data.price2.equals("0")){
            holder.lines.setVisibility(View.GONE);
        }else {
            holder.lines.setVisibility(View.VISIBLE);
        }
        if (data.price3.equals("0")){
            holder.liner.setVisibility(View.GONE);
        }else {
            holder.liner.setVisibility(View.VISIBLE);
        }

        // Picasso rejects an empty path, so a null or empty image becomes a placeholder path whose
        // load fails, leaving the background colour from error().
        Picasso.get().load(data.image != null && !data.image.equals("") ? data.image :"none")
                .error(R.color.background).into(holder.imageView);


        // Listeners are replaced on every bind, so after recycling each icon reports the product
        // now shown rather than the one shown before.
        holder.imgo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Data.dCallProductsAddToCart != null){
                    Data.dCallProductsAddToCart.Result(data,"O",true);
                }
            }
        });
        holder.imgs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Data.dCallProductsAddToCart != null){
                    Data.dCallProductsAddToCart.Result(data,"S",true);
                }
            }
        });
        holder.imgr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Data.dCallProductsAddToCart != null){
                    Data.dCallProductsAddToCart.Result(data,"R",true);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Stores the index captured when the row was bound, not the holder's current
                // adapter position.
                lastPos = i;
            }
        });





    }


    @Override
    public int getItemCount() {
        return productsList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private TextView name,oprise,sprise,rprise;
        private ImageView imgo,imgs,imgr,imageView;
        private LinearLayout lineo,lines,liner;

        MyHolder(View itemView) {
            super(itemView);
            name=(TextView)itemView.findViewById(R.id.name);
            oprise=(TextView)itemView.findViewById(R.id.oprise);
            sprise=(TextView)itemView.findViewById(R.id.sprise);
            rprise=(TextView)itemView.findViewById(R.id.rprise);

            imgo=(ImageView) itemView.findViewById(R.id.oprise_img);
            imgs=(ImageView) itemView.findViewById(R.id.sprise_img);
            imgr=(ImageView) itemView.findViewById(R.id.rprise_img);

            lineo=(LinearLayout)itemView.findViewById(R.id.lineo);
            lines=(LinearLayout)itemView.findViewById(R.id.lines);
            liner=(LinearLayout)itemView.findViewById(R.id.liner);

            imageView = (ImageView) itemView.findViewById(R.id.imageView);



        }
    }
}
