/*
 * Supplies a spinner with one row per string, showing each string unchanged as black text at 20sp.
 * getView builds the collapsed selection with a down-arrow icon, on the left when the stored
 * language key is "ar" and on the right otherwise. getDropDownView builds the list rows with no
 * icon. A new TextView is created on each call, the recycled view is ignored, and positions serve
 * as ids.
 */
package com.zenvirex.tmarket.Adapter.Spinner;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.zenvirex.tmarket.Class.Constants;
import com.zenvirex.tmarket.R;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;

public class AdapterStatusSP extends BaseAdapter implements SpinnerAdapter {

    private final Activity activity;
    /**
     * Kept by reference, so getCount and getItem see the caller's current list; an out-of-range
     * position makes get throw.
     */
    private ArrayList<String> items;



    public AdapterStatusSP(Activity context, ArrayList<String> list) {
        items = list;
        activity = context;
    }


    public int getCount() {
        return items.size();
    }


    public Object getItem(int i) {
        return items.get(i);
    }


    public long getItemId(int i) {
        return i;
    }



    // This is before the dropdown list is shown (i.e. after a selection has been made)
    public View getView(int i, View view, ViewGroup viewgroup) {
        TextView txt = new TextView(activity);
        // Each setGravity call replaces the previous one, so the final gravity is the START set
        // inside the branch below.
        txt.setGravity(Gravity.START | Gravity.CENTER);
        txt.setPadding(30, 15, 30, 15);
        txt.setCompoundDrawablePadding(10);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        txt.setGravity(Gravity.AXIS_PULL_AFTER);
        // Testing contains before get means an absent language key falls to the else branch,
        // putting the arrow on the right.
        if (Hawk.contains(Constants.KEY_LANG) && Hawk.get(Constants.KEY_LANG).equals("ar")) {
            txt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_down_sp
                    , 0, 0, 0);
            txt.setGravity(Gravity.START);

        } else {
            txt.setCompoundDrawablesWithIntrinsicBounds(0, 0
                    , R.drawable.ic_down_sp, 0);
            txt.setGravity(Gravity.START);
        }
        txt.setText(items.get(i));
        txt.setTextColor(activity.getResources().getColor(R.color.colorBlack));
        return  txt;
    }

    // This is a dropdown list
    public View getDropDownView(int i, View view, ViewGroup viewgroup) {
        TextView txt = new TextView(activity);
        txt.setPadding(30, 10, 30, 10);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        txt.setCompoundDrawablePadding(10);
        // Both branches set the same START gravity, so the stored language changes nothing in the
        // drop-down row.
        if (Hawk.contains(Constants.KEY_LANG) && Hawk.get(Constants.KEY_LANG).equals("ar")) {
            txt.setGravity(Gravity.START);

        } else {
            txt.setGravity(Gravity.START);
        }

        // The string is shown as given; no translation or formatting is applied.
        txt.setText(items.get(i));
        txt.setTextColor(activity.getResources().getColor(R.color.colorBlack));
        return  txt;
    }

}
