/*
 * Supplies a spinner with one row per LinesOperation, showing the name of its nested
 * lineOperationss object as black text at 14sp. getView builds the collapsed selection with a
 * down-arrow icon, and UserAuth.getLang() sets which side it takes and how the text aligns.
 * getDropDownView builds plain list rows with default gravity. A new TextView is made on each
 * call, and positions serve as ids.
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
import com.zenvirex.tmarket.Model.LinesOperation;
import com.zenvirex.tmarket.R;

import java.util.List;

public class TypeAdapter extends BaseAdapter implements SpinnerAdapter {

    private final Activity activity;
    /**
     * Held by reference, so the spinner reads the caller's current list; an out-of-range position
     * makes get throw.
     */
    private List<LinesOperation> items;



    public TypeAdapter(Activity context, List<LinesOperation> list) {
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
        // With "ar" the text aligns to the absolute right and the arrow is the left drawable. Any
        // other value aligns the text left with the arrow on the right.
        if(UserAuth.getLang().equals("ar")){
            txt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_shem_down, 0, 0, 0);
            txt.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            txt.setCompoundDrawablePadding(25);
        }else {
            txt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_shem_down, 0);
            txt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            txt.setCompoundDrawablePadding(25);
        }
        // Each entry's lineOperationss must be non-null, or reading name throws a
        // NullPointerException.
        txt.setText(items.get(i).lineOperationss.name);
        txt.setTextColor(activity.getResources().getColor(R.color.colorBlack));
        return  txt;
    }

    // This is a dropdown list
    public View getDropDownView(int i, View view, ViewGroup viewgroup) {
        // The drop-down row sets no gravity or icon, so only padding, size, text and colour are
        // applied.
        TextView txt = new TextView(activity);

        txt.setPadding(16, 16, 16, 16);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        txt.setCompoundDrawablePadding(25);
        txt.setText(items.get(i).lineOperationss.name);
        txt.setTextColor(activity.getResources().getColor(R.color.colorBlack));
        return  txt;
    }

}
