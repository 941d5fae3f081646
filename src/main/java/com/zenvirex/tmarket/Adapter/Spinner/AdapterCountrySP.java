/*
 * Supplies a spinner with one row per Governorate, showing each entry's name as black text at
 * 20sp. getView builds the collapsed selection with a down-arrow icon, placed on the left when the
 * stored language key is "ar" and on the right otherwise. getDropDownView builds the open list
 * rows with no icon. Both create a new TextView on every call and ignore the view passed in for
 * reuse, and the list position doubles as the item id.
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
import com.zenvirex.tmarket.Model.Governorate;
import com.zenvirex.tmarket.R;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;

public class AdapterCountrySP extends BaseAdapter implements SpinnerAdapter {

    private final Activity activity;
    /**
     * Assigned by reference in the constructor, so getCount and getItem read the caller's list as
     * it is at each call; a position outside it makes get throw.
     */
    private ArrayList<Governorate> items;



    public AdapterCountrySP(Activity context, ArrayList<Governorate> governorates) {
        items = governorates;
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
        // Gravity is set three times below, and each setGravity call replaces the previous one, so
        // the row ends with the START gravity set in whichever branch runs.
        TextView txt = new TextView(activity);
        txt.setGravity(Gravity.START | Gravity.CENTER);
        // These values are pixels, 30 on each side and 15 top and bottom, so spacing changes with
        // screen density while the 20sp text scales.
        txt.setPadding(30, 15, 30, 15);
        txt.setCompoundDrawablePadding(10);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        txt.setGravity(Gravity.AXIS_PULL_AFTER);
        // Checking contains first sends a missing language key to the else branch instead of
        // calling equals on what get returns. With "ar" the arrow is the left drawable; otherwise
        // it is the right one.
        if (Hawk.contains(Constants.KEY_LANG) && Hawk.get(Constants.KEY_LANG).equals("ar")) {
            txt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_down_sp
                    , 0, 0, 0);
            txt.setGravity(Gravity.START);

        } else {
            txt.setCompoundDrawablesWithIntrinsicBounds(0, 0
                    , R.drawable.ic_down_sp, 0);
            txt.setGravity(Gravity.START);
        }
        txt.setText(items.get(i).getName());
        txt.setTextColor(activity.getResources().getColor(R.color.colorBlack));
        return  txt;
    }

    // This is a dropdown list
    public View getDropDownView(int i, View view, ViewGroup viewgroup) {
        TextView txt = new TextView(activity);
        txt.setPadding(30, 10, 30, 10);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        txt.setCompoundDrawablePadding(10);
        // Both branches set START, which follows the view's layout direction, so drop-down rows
        // look the same for any stored language.
        if (Hawk.contains(Constants.KEY_LANG) && Hawk.get(Constants.KEY_LANG).equals("ar")) {
            txt.setGravity(Gravity.START);

        } else {
            txt.setGravity(Gravity.START);
        }

            txt.setText(items.get(i).getName());
        txt.setTextColor(activity.getResources().getColor(R.color.colorBlack));
        return  txt;
    }

}
