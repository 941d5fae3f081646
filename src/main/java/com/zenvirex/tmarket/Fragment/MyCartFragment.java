/*
 * Shows the cart as a list with its total and a checkout button. Each onResume requests MyCart,
 * and the response builds the adapter, attaches a right-swipe delete helper, sets the total and
 * switches between the list and the empty message. A shared callback in Data lets other code
 * rewrite the total text. It is registered in onCreateView and cleared in onDestroyView only if it
 * is still this fragment's callback. Checkout hides the button, shows progress and requests
 * CheckOut. On success it opens SendRequestActivity with type 1 and finishes the host activity.
 */
package com.zenvirex.tmarket.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvirex.tmarket.Activity.SendRequestActivity;
import com.zenvirex.tmarket.Adapter.MyCartAdapter;
import com.zenvirex.tmarket.Api.DCallBack;
import com.zenvirex.tmarket.Api.WebService;
import com.zenvirex.tmarket.Class.App;
import com.zenvirex.tmarket.Class.Data;
import com.zenvirex.tmarket.Class.GlobalData;
import com.zenvirex.tmarket.Class.StatusResult;
import com.zenvirex.tmarket.Model.MyCart;
import com.zenvirex.tmarket.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MyCartFragment extends Fragment implements WebService.OnResponding {


    Activity activity;
    MyCartAdapter adapter;
    private RecyclerView rv;
    private TextView total;
    private TextView null_cart;
    private TextView totole;
    private Button makeOrderBtn;

    /**
     * One paint reused for every swipe frame, for both the background and the icon.
     */
    private Paint p = new Paint();
    ProgressBar progress;
    /**
     * Kept so a reload can detach the earlier helper before attaching a new one.
     */
    private ItemTouchHelper itemTouchHelper;
    /**
     * This fragment's own registration, compared in onDestroyView so a newer screen's callback is
     * left in place.
     */
    private DCallBack totolCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_cart, container, false);

        activity = getActivity();
        rv = view.findViewById(R.id.rv);
        total = view.findViewById(R.id.total);
        null_cart = view.findViewById(R.id.null_cart);
        totole = view.findViewById(R.id.totole);
        makeOrderBtn = view.findViewById(R.id.make_order_btn);
        progress = view.findViewById(R.id.progress);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        rv.setLayoutManager(manager);
        rv.setHasFixedSize(true);


        makeOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden until the response arrives, so it cannot be tapped again while a checkout
                // is pending.
                makeOrderBtn.setVisibility(View.GONE);
                progress.setVisibility(View.VISIBLE);
                App.showProgressDialog(R.string.plese_waite, getActivity());
                HashMap<String, String> params = new HashMap<>();
                new WebService().startRequest(WebService.RequestAPI.CheckOut, params, MyCartFragment.this);

            }
        });


        // Other code calls this with the new cart total as an Integer in object, and a false
        // status is ignored. Example: Result(150, "", true) shows "150 $". Any other object type
        // fails the cast.
        Data.dCallTotol = totolCallback = new DCallBack() {
            @Override
            public void Result(Object object, String params, boolean status) {
                if (status) {

                    int cartTotal = (int) object;
                    total.setText(cartTotal + " $");

                }
            }
        };
        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped with the views it writes to, unless a newer cart screen has set its own.
        if (Data.dCallTotol == totolCallback) Data.dCallTotol = null;
    }

    @Override
    public void onResponding(WebService.RequestAPI requestAPI, WebService.StatusConnection statusConnection, HashMap<String, Object> objectResult) {
        // Runs for every response, whatever its request or status.
        App.getInstance().dismissWaitingDialog();
        // Whatever checkout answers, the button is back for another try; a success leaves the
        // screen below.
        if (requestAPI == WebService.RequestAPI.CheckOut) {
            makeOrderBtn.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
        }
        switch (statusConnection) {
            case SUCCESS:
                try {


                    if (requestAPI == WebService.RequestAPI.MyCart) {
                        JSONObject jsonObject = new JSONObject(objectResult.get(WebService.RESULT).toString());
                        StatusResult statusResult = new Gson().fromJson(String.valueOf(jsonObject), StatusResult.class);
                        if (statusResult.getStatuss()) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<MyCart>>() {}.getType();
                            // Reads the MyCart array and the total_cart field. A missing key
                            // throws, and the catch below shows the message in an alert.
                            ArrayList<MyCart> arr = gson.fromJson(jsonObject.getJSONArray("MyCart").toString(), type);

                            // Each reload builds a new adapter and swipe helper, so swipes act on
                            // the list just loaded.
                            adapter = new MyCartAdapter(getActivity(), arr);
                            rv.setAdapter(adapter);
                            initSwipe();


//total
                            Type integerType = new TypeToken<Integer>() {}.getType();
                            // total_cart is read as a string and parsed to an Integer by Gson; a
                            // value that is not an integer throws.
                            int totalCart = gson.fromJson(jsonObject.getString("total_cart"), integerType);
                            total.setText(totalCart + " $ ");

                            // This runs after the checkout reset at the top, so an empty cart
                            // keeps the button hidden whatever that reset did.
                            if (arr == null || arr.size() == 0) {
                                null_cart.setVisibility(View.VISIBLE);
                                rv.setVisibility(View.GONE);
                                total.setVisibility(View.GONE);
                                makeOrderBtn.setVisibility(View.GONE);
                                totole.setVisibility(View.GONE);

                            } else {
                                null_cart.setVisibility(View.GONE);
                                rv.setVisibility(View.VISIBLE);
                                total.setVisibility(View.VISIBLE);
                                makeOrderBtn.setVisibility(View.VISIBLE);
                                totole.setVisibility(View.VISIBLE);
                            }


                        } else {
                            Toast.makeText(getActivity(), statusResult.getError(), Toast.LENGTH_SHORT).show();
                            if (jsonObject.has("type")) {
                                boolean type = jsonObject.getString("type").equals("activate");
                            }
                        }

                    }

                    if (requestAPI == WebService.RequestAPI.CheckOut) {
                        JSONObject jsonObject = new JSONObject(objectResult.get(WebService.RESULT).toString());
                        StatusResult statusResult = new Gson().fromJson(String.valueOf(jsonObject), StatusResult.class);
                        if (statusResult.getStatuss()) {
                            progress.setVisibility(View.GONE);
                            Intent intent = new Intent(getActivity(), SendRequestActivity.class);
                            intent.putExtra("type", 1);
                            startActivity(intent);
                            // The host activity is finished, so going back from the order screen
                            // does not return here.
                            getActivity().finish();
                        } else {
                            Toast.makeText(getActivity(), statusResult.getError(), Toast.LENGTH_SHORT).show();
                            if (jsonObject.has("type")) {
                                boolean type = jsonObject.getString("type").equals("activate");
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    GlobalData.alertDialog(getActivity(), e.getMessage());
                }


                break;
            case NO_CONNECTION:
                GlobalData.alertDialog(getActivity(), getString(R.string.no_interner));

                break;
            default:
                GlobalData.alertDialog(getActivity(), getString(R.string.no_interner));

                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the cart each time the screen is shown, so changes made elsewhere appear on
        // return.
        App.showProgressDialog(R.string.plese_waite, getActivity());
        HashMap<String, String> params = new HashMap<>();
        new WebService().startRequest(WebService.RequestAPI.MyCart, params, MyCartFragment.this);

    }

    /**
     * Only right swipes are enabled and dragging is off, so onMove is never used. A right swipe
     * removes the row through the adapter at its current position.
     */
    private void initSwipe() {
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT) {

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

                // Read before removal because it is the adapter index that removeItem expects.
                final int position = viewHolder.getAdapterPosition();

                if (direction == ItemTouchHelper.RIGHT) {


                    adapter.removeItem(position);


                }
            }


            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {


                // Extra drawing happens only while swiping, and super is still called afterward in
                // every state.
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

                    View itemView = viewHolder.itemView;
                    // A third of the row height serves as both the icon size and its margins.
                    // Example: height 90 gives a 30x30 icon placed 30 px from the left, top and
                    // bottom.
                    float height = (float) itemView.getBottom() - (float) itemView.getTop();
                    float width = height / 3;

                    // Draws the delete background and icon behind the swiped item
                    if (dX > 0) {

                        p.setColor(Color.parseColor("#000000"));
                        // The width equals how far the row has moved right, from the left edge
                        // to the left edge shifted by dX.
                        RectF background = new RectF((float) itemView.getLeft(), (float) itemView.getTop(), (float) itemView.getLeft() + dX, (float) itemView.getBottom());
                        c.drawRect(background, p);
                        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_delete);
                        // The bitmap is scaled into this rectangle whatever its own size. It is
                        // painted on top of the background whether or not dX has uncovered that
                        // area yet.
                        RectF icon_dest = new RectF((float) itemView.getLeft() + width, (float) itemView.getTop() + width, (float) itemView.getLeft() + 2 * width, (float) itemView.getBottom() - width);
                        c.drawBitmap(icon, null, icon_dest, p);
                    }
                }
                // Called last so the library moves the row by dX above what was drawn behind it.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }

        };
        // The helper of an earlier reload is detached, so only one handles the list.
        if (itemTouchHelper != null) itemTouchHelper.attachToRecyclerView(null);
        itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(rv);
    }
}
