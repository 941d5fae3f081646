/*
 * Supplies a spinner with one row per string, shown unchanged as black text at 14sp. getView
 * builds the collapsed selection with a down-arrow icon; UserAuth.getLang() decides which side the
 * icon is on and how the text aligns. getDropDownView builds list rows with no icon and default
 * gravity. A new TextView is created on every call, and the position doubles as the item id.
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

import com.zenvirex.tmarket.Class.UserAuth;
import com.zenvirex.tmarket.R;

import java.util.List;

public class TypeV2Adapter extends BaseAdapter implements SpinnerAdapter {

    private final Activity activity;
    /**
     * Kept by reference, so the spinner reads the caller's list as it stands; an out-of-range
     * position makes get throw.
     */
    private List<String> items;



    public TypeV2Adapter(Activity context, List<String> list) {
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
        txt.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        txt.setPadding(16, 16, 16, 16);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Absolute sides are used: "ar" aligns the text right and puts the arrow on the left; any
        // other value aligns left with the arrow on the right.
        if(UserAuth.getLang().equals("ar")){
            txt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_shem_down, 0, 0, 0);
            txt.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            txt.setCompoundDrawablePadding(25);
        }else {
            txt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_shem_down, 0);
            txt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            txt.setCompoundDrawablePadding(25);
        }
        txt.setText(items.get(i));
        txt.setTextColor(activity.getResources().getColor(R.color.colorBlack));
        return  txt;
    }

    // This is a dropdown list
    public View getDropDownView(int i, View view, ViewGroup viewgroup) {
        // Only padding, size, text and colour are set, so drop-down rows keep the TextView default
        // alignment.
        TextView txt = new TextView(activity);

        txt.setPadding(16, 16, 16, 16);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        txt.setCompoundDrawablePadding(25);
        txt.setText(items.get(i));
        txt.setTextColor(activity.getResources().getColor(R.color.colorBlack));
        return  txt;
    }

}
