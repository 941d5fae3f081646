/*
 * Supplies a spinner with one row per Numbers entry, showing its number field as black text at
 * 20sp. getView builds the collapsed selection with a down-arrow icon, and UserAuth.getLang()
 * decides its side and the text alignment. getDropDownView builds list rows with no icon at the
 * same size. Each call creates a new TextView, ignores the recycled one, and positions serve as
 * ids.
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

public class TypeBulanceAdapter extends BaseAdapter implements SpinnerAdapter {

    private final Activity activity;
    /**
     * The caller's list is kept by reference, so getCount and getItem track its current contents.
     */
    private List<Numbers> items;



    public TypeBulanceAdapter(Activity context, List<Numbers> list) {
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
        txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        // RIGHT and LEFT here are absolute sides. For example, "ar" gives right-aligned text with
        // the arrow at the left; any other value gives left-aligned text with the arrow at the
        // right.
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
        // No gravity is set, so drop-down rows use the default TextView alignment whatever the
        // language.
        TextView txt = new TextView(activity);

        txt.setPadding(16, 16, 16, 16);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        txt.setCompoundDrawablePadding(25);
        // number is passed straight to setText without formatting.
        txt.setText(items.get(i).number);
        txt.setTextColor(activity.getResources().getColor(R.color.colorBlack));
        return  txt;
    }

}
