/*
 * Presents a list of line operations in a popup built on the shared list layout, visible from
 * construction onward. The adapter owns the row behaviour and calls back through a callback that
 * only dismisses the popup, so the caller has nothing to do after creating it.
 */
package com.zenvirex.tmarket.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvirex.tmarket.Adapter.DialogLineAdapter;
import com.zenvirex.tmarket.Api.DCallBack;
import com.zenvirex.tmarket.Model.LinesOperation;
import com.zenvirex.tmarket.R;

import java.util.List;

public class SelectLineDialog extends Dialog{
    Activity activity;
    DialogLineAdapter adapter;
    private RecyclerView rv;

    public SelectLineDialog(final Activity activity, List<LinesOperation> lineList) {
        super(activity);

        setContentView(R.layout.dialog_line);
        // Clears the default window background so the layout's shape appears without a frame
        // behind it.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        show();

        rv = (RecyclerView) findViewById(R.id.rv);

        LinearLayoutManager manager= new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(manager);
        rv.setHasFixedSize(true);
        rv.setAdapter(adapter=new DialogLineAdapter(activity,lineList, new DCallBack() {
            @Override
            public void Result(Object obj, String fun, boolean IsSuccess) {
                // The callback arguments are not read, so a failed result closes the dialog just
                // as a successful one does.
                dismiss();
            }
        }));

    }
}
