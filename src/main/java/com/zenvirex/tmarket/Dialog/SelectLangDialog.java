/*
 * Displays a list of language strings in a transparent popup with a vertical RecyclerView and
 * shows it immediately. The adapter is handed a callback that only dismisses the popup, so any
 * action tied to a chosen language happens inside the adapter before or while it calls back.
 */
package com.zenvirex.tmarket.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvirex.tmarket.Adapter.DialogLangAdapter;
import com.zenvirex.tmarket.Api.DCallBack;
import com.zenvirex.tmarket.R;

import java.util.List;

public class SelectLangDialog extends Dialog{
    Activity activity;
    DialogLangAdapter adapter;
    private RecyclerView rv;

    public SelectLangDialog(final Activity activity, List<String> langList) {
        super(activity);

        setContentView(R.layout.dialog_line);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        show();

        rv = (RecyclerView) findViewById(R.id.rv);

        LinearLayoutManager manager= new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(manager);
        // Marks the RecyclerView's own size as independent of adapter changes, so item updates do
        // not force it to remeasure itself.
        rv.setHasFixedSize(true);
        rv.setAdapter(adapter=new DialogLangAdapter(activity,langList, new DCallBack() {
            @Override
            public void Result(Object obj, String fun, boolean IsSuccess) {
                // The result values are discarded, and any callback closes the dialog.
                dismiss();
            }
        }));

    }
}
