/*
 * Shows a popup listing Numbers items in a vertical RecyclerView, visible from the moment it is
 * constructed. The adapter receives a callback that only closes the popup, so handling a chosen
 * number is done by the adapter itself.
 */
package com.zenvirex.tmarket.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvirex.tmarket.Adapter.DialogNumberAdapter;
import com.zenvirex.tmarket.Api.DCallBack;
import com.zenvirex.tmarket.Model.Numbers;
import com.zenvirex.tmarket.R;

import java.util.List;

public class SelectNumberDialog extends Dialog{
    Activity activity;
    DialogNumberAdapter adapter;
    private RecyclerView rv;

    public SelectNumberDialog(final Activity activity, List<Numbers> numberList) {
        super(activity);

        setContentView(R.layout.dialog_line);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The dialog is already on screen before the RecyclerView gets its layout manager and
        // adapter.
        show();

        rv = (RecyclerView) findViewById(R.id.rv);

        LinearLayoutManager manager= new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(manager);
        rv.setHasFixedSize(true);
        rv.setAdapter(adapter=new DialogNumberAdapter(activity,numberList, new DCallBack() {
            @Override
            public void Result(Object obj, String fun, boolean IsSuccess) {
                // Success and failure are treated alike, and the popup closes regardless of the
                // arguments passed.
                dismiss();
            }
        }));

    }
}
