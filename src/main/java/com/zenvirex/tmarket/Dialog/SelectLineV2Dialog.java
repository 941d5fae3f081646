/*
 * Shows a popup listing Operation items in a vertical RecyclerView on the same layout the other
 * selection dialogs use. The popup appears during construction, and the adapter's callback only
 * dismisses it, so selection effects live entirely in the adapter.
 */
package com.zenvirex.tmarket.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvirex.tmarket.Adapter.DialogLineV2Adapter;
import com.zenvirex.tmarket.Api.DCallBack;
import com.zenvirex.tmarket.Model.Operation;
import com.zenvirex.tmarket.R;

import java.util.List;

public class SelectLineV2Dialog extends Dialog{
    Activity activity;
    DialogLineV2Adapter adapter;
    private RecyclerView rv;

    public SelectLineV2Dialog(final Activity activity, List<Operation> lineList) {
        super(activity);

        setContentView(R.layout.dialog_line);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Showing the dialog here means callers never call show(), and the list is attached after
        // the dialog is visible.
        show();

        rv = (RecyclerView) findViewById(R.id.rv);

        LinearLayoutManager manager= new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(manager);
        rv.setHasFixedSize(true);
        rv.setAdapter(adapter=new DialogLineV2Adapter(activity,lineList, new DCallBack() {
            @Override
            public void Result(Object obj, String fun, boolean IsSuccess) {
                // The result, name and flag are ignored, and every callback closes the popup.
                dismiss();
            }
        }));

    }
}
