/*
 * Shows the cart entries in a list and lets the user raise or lower each entry's quantity or
 * delete it, all through server requests. Each plus or minus tap, and each confirmed delete,
 * stores its row in the shared pos field, shows a progress dialog and starts a WebService request
 * with this adapter as the listener. onResponding then closes the dialog and parses the JSON
 * reply. When the status is true it updates or removes the row at pos and, if Data.dCallTotol is
 * set, passes it the new cart total from total_cart. Because pos is read only when a reply
 * arrives, it always holds the row of the most recent tap or delete.
 */
package com.zenvirex.tmarket.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvirex.tmarket.Api.WebService;
import com.zenvirex.tmarket.Class.App;
import com.zenvirex.tmarket.Class.Data;
import com.zenvirex.tmarket.Class.GlobalData;
import com.zenvirex.tmarket.Class.StatusResult;
import com.zenvirex.tmarket.Class.UserAuth;
import com.zenvirex.tmarket.Model.MyCart;
import com.zenvirex.tmarket.R;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MyCartAdapter extends RecyclerView.Adapter<MyCartAdapter.MyHolder> implements WebService.OnResponding {
    int lastSelected = 0;
    int total = 0;
    private View view;
    private final Activity activity;
    private List<MyCart> myCartList;

    public MyCartAdapter(Activity activity, List<MyCart> myCartList) {
        this.activity = activity;
        this.myCartList = myCartList;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // With a null parent, the layout_ attributes on item_cart's root are not turned into
        // layout params here; the layout manager supplies default params when it adds the view.
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_cart, null, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int i) {
        final MyCart data = myCartList.get(i);
        holder.nameProduct.setText(data.product.name);
        // The price gets a " $ " suffix, so a price of 12 shows as "12 $ ".
        holder.prise.setText(data.price+" $ ");
        holder.lowQuality.setText(data.typePrice);
        // quantity holds text, since onResponding stores Quantity+"" into it, so setText shows the
        // digits as they are.
        holder.cont.setText(data.quantity);
        // Only the language code "ar" forces the type text right to left; every other language
        // keeps the view's default direction.
        if (UserAuth.getLang().equals("ar")) {
            holder.lowQuality.setTextDirection(View.TEXT_DIRECTION_RTL);
        }
        // This is the position at bind time, captured by both listeners. The
        // notifyItemRangeChanged calls made after a removal rebind the later rows, so the
        // positions they capture follow the shift.
        final  int position = i;
        holder.plase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pos = position;
                App.getInstance().showProgressDialog(R.string.plese_waite, activity);
                HashMap<String, String> map = new HashMap<>();
                map.put("cart_id", data.id + "");
                // The plase button sends type "1" and the manes button sends type "0" for the same
                // cart_id; the reply's Quantity and total_cart are handled in onResponding.
                map.put("type", "1");
                new WebService().startRequest(WebService.RequestAPI.ChangeQuantity, map, MyCartAdapter.this);
            }
        });
        holder.manes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pos = position;
                App.getInstance().showProgressDialog(R.string.plese_waite, activity);
                HashMap<String, String> map = new HashMap<>();
                map.put("cart_id", data.id + "");
                map.put("type", "0");
                new WebService().startRequest(WebService.RequestAPI.ChangeQuantity, map, MyCartAdapter.this);
            }
        });
    }

    boolean only;
    int pos;
    /**
     * Asks for confirmation before deleting the row at position. On yes, a DeleteProductCart
     * request is sent, and the row leaves the list only after onResponding gets a true status. On
     * no, the row and every row after it are rebound, so the view is drawn again from the
     * unchanged list.
     */
    public void removeItem(final int position) {
        pos = position;
        new AlertDialog.Builder(activity)
                .setMessage(activity.getResources().getText(R.string.delete))
                .setPositiveButton(activity.getText(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        App.getInstance().showProgressDialog(R.string.plese_waite, activity);
                        HashMap<String, String> map = new HashMap<>();
                        // product_id carries the cart entry's id, the same value that quantity
                        // requests send as cart_id.
                        map.put("product_id", myCartList.get(position).id+"");
                        new WebService().startRequest(WebService.RequestAPI.DeleteProductCart, map, MyCartAdapter.this);
                    }

                })
                .setNegativeButton(activity.getText(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        notifyItemRangeChanged(position, myCartList.size());
                        notifyItemChanged(position);
                    }
                }).show();
    }


    @Override
    public int getItemCount() {
        return myCartList.size();
    }

    @Override
    public void onResponding(WebService.RequestAPI requestAPI, WebService.StatusConnection statusConnection, HashMap<String, Object> objectResult) {
        // The progress dialog is closed first, so it also closes on failure, on no connection and
        // on any other status.
        App.getInstance().dismissWaitingDialog();
        switch (statusConnection) {
            case SUCCESS:
                try {
                    if (requestAPI == WebService.RequestAPI.DeleteProductCart) {
                        // The RESULT value is parsed as JSON text. If the key is missing, toString
                        // throws a NullPointerException, which the catch below shows in an alert
                        // dialog.
                        JSONObject object = new JSONObject(objectResult.get(WebService.RESULT).toString());
                        StatusResult result = new Gson().fromJson(String.valueOf(object), StatusResult.class);
                        if (result.getStatuss()) {
                            Type integerType = new TypeToken<Integer>() {
                            }.getType();
                            // total_cart is read as a string and Gson turns it into an Integer,
                            // which is then unboxed; for example "15" becomes 15.
                            final int totalCart = new Gson().fromJson(object.getString("total_cart"), integerType);
                            GlobalData.Toast(activity, result.getMsg());
                            // Removal goes in three steps: take the item out of the list, animate
                            // it away, then rebind from pos onward. For example, deleting row 2 of
                            // 5 leaves 4 items and rebinds the rows now at 2 and 3, so their
                            // captured positions drop by one.
                            myCartList.remove(pos);
                            notifyItemRemoved(pos);
                            notifyItemRangeChanged(pos, myCartList.size());
                            // The callback receives the new total as its result, an empty message
                            // and true.
                            if (Data.dCallTotol != null) Data.dCallTotol.Result(totalCart, "", true);
                        } else {
                            Toast.makeText(activity, result.getError(), Toast.LENGTH_SHORT).show();
                            if (object.has("type"))
                                if (object.getString("type").equals("activate")) {
                                }
                        }
                    }
                    if (requestAPI == WebService.RequestAPI.ChangeQuantity) {
                        JSONObject object = new JSONObject(objectResult.get(WebService.RESULT).toString());
                        StatusResult result = new Gson().fromJson(String.valueOf(object), StatusResult.class);
                        if (result.getStatuss()) {
                            Type integerType = new TypeToken<Integer>() {
                            }.getType();
                            int totalCart = new Gson().fromJson(object.getString("total_cart"), integerType);
                            // The key is "Quantity" with a capital letter; it differs in case from
                            // total_cart.
                            int Quantity = new Gson().fromJson(object.getString("Quantity"), integerType);
                            myCartList.get(pos).quantity=Quantity+"";
                            myCartList.get(pos).total=true;
                            GlobalData.Toast(activity, result.getMsg());
                            if (Data.dCallTotol != null) Data.dCallTotol.Result(totalCart, "", true);
                            // Rebinding from pos onward shows the new quantity in the tapped row.
                            notifyItemRangeChanged(pos, myCartList.size());
                        } else {
                            Toast.makeText(activity, result.getError(), Toast.LENGTH_SHORT).show();
                            if (object.has("type"))
                                if (object.getString("type").equals("activate")) {
                                }
                        }
                    }

                } catch (Exception e) {
                    // Any JSON error, missing key or Gson failure in either branch ends up here;
                    // its message is shown in an alert dialog.
                    e.printStackTrace();
                    GlobalData.alertDialog(activity, e.getMessage());
                }
                break;
            // NO_CONNECTION and every other non-success status show the same no-connection
            // message.
            case NO_CONNECTION:
                GlobalData.alertDialog(activity, activity.getString(R.string.no_interner));
                break;
            default:
                GlobalData.alertDialog(activity, activity.getString(R.string.no_interner));
        }
    }

    /**
     * Looks up the views of one item_cart row once, when the holder is created, so that binding
     * only writes values into them.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        private TextView prise;
        private TextView nameProduct;
        private TextView lowQuality;
        private ImageView manes;
        public TextView cont;
        private ImageView plase;

        MyHolder(@NonNull View itemView) {
            super(itemView);
            prise = itemView.findViewById(R.id.prise);
            nameProduct = itemView.findViewById(R.id.name_product);
            lowQuality = itemView.findViewById(R.id.low_quality);
            manes = itemView.findViewById(R.id.manes);
            cont = itemView.findViewById(R.id.cont);
            plase = itemView.findViewById(R.id.plase);
        }

    }
}
