/*
 * Opens the shared list layout in a transparent popup and gives its RecyclerView a vertical layout
 * manager but no adapter, so the list shows no rows; unlike the other dialogs it accepts a plain
 * Context instead of an Activity.
 */
package com.zenvirex.tmarket.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvirex.tmarket.Adapter.DialogNumberAdapter;
import com.zenvirex.tmarket.R;

public class TestDialog extends Dialog{
    Activity activity;
    DialogNumberAdapter adapter;
    private RecyclerView rv;

    public TestDialog(Context context) {
        super(context);

        setContentView(R.layout.dialog_line);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Constructing the dialog displays it immediately.
        show();

        rv = (RecyclerView) findViewById(R.id.rv);

        LinearLayoutManager manager= new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(manager);
        rv.setHasFixedSize(true);
    }
}
