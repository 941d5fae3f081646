/*
 * Supplies a spinner with one row per Numbers entry, showing its number field as black text at
 * 14sp. getView builds the collapsed selection with a down-arrow icon, and UserAuth.getLang()
 * decides its side and the text alignment. getDropDownView builds the list rows with no icon and
 * default gravity. A new TextView is made on every call, the recycled view is ignored, and
 * positions serve as item ids.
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
import com.zenvirex.tmarket.Model.Numbers;
import com.zenvirex.tmarket.R;

import java.util.List;

public class MobileAdapter extends BaseAdapter implements SpinnerAdapter {

    private final Activity activity;
    private List<Numbers> items;



    public MobileAdapter(Activity context, List<Numbers> list) {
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
        // Padding is in pixels, 16 on every side, so its physical size varies with screen density.
        txt.setPadding(16, 16, 16, 16);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // RIGHT and LEFT are absolute, unlike START, so alignment follows the language value and
        // not the layout direction. For example, with "ar" the text sits at the right edge and the
        // arrow on the left.
        if(UserAuth.getLang().equals("ar")){
            txt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_shem_down, 0, 0, 0);
            txt.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            txt.setCompoundDrawablePadding(25);
        }else {
            txt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_shem_down, 0);
            txt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            txt.setCompoundDrawablePadding(25);
        }
        txt.setText(items.get(i).number);
        txt.setTextColor(activity.getResources().getColor(R.color.colorBlack));
        return  txt;
    }

    // This is a dropdown list
    public View getDropDownView(int i, View view, ViewGroup viewgroup) {
        // No gravity is set here, so drop-down rows take the TextView default alignment.
        TextView txt = new TextView(activity);

        txt.setPadding(16, 16, 16, 16);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        txt.setCompoundDrawablePadding(25);
        txt.setText(items.get(i).number);
        txt.setTextColor(activity.getResources().getColor(R.color.colorBlack));
        return  txt;
    }

}
