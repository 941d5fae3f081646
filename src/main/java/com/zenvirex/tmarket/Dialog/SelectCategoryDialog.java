/*
 * Builds a popup that lists categories in a vertical RecyclerView and shows it as soon as it is
 * constructed. The adapter receives a callback that closes the popup whenever it reports a result,
 * so the adapter handles what happens on a row and the caller only has to construct the dialog.
 */
package com.zenvirex.tmarket.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvirex.tmarket.Adapter.DialogCategoryAdapter;
import com.zenvirex.tmarket.Api.DCallBack;
import com.zenvirex.tmarket.Model.Category;
import com.zenvirex.tmarket.R;

import java.util.List;

public class SelectCategoryDialog extends Dialog{
    Activity activity;
    DialogCategoryAdapter adapter;
    private RecyclerView rv;

    public SelectCategoryDialog(final Activity activity, List<Category> categoryList) {
        super(activity);

        setContentView(R.layout.dialog_line);
        // Replaces the window's default background with a transparent one, so only the layout's
        // own drawing shows around the list.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        show();

        rv = (RecyclerView) findViewById(R.id.rv);

        LinearLayoutManager manager= new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(manager);
        rv.setHasFixedSize(true);
        rv.setAdapter(adapter=new DialogCategoryAdapter(activity,categoryList, new DCallBack() {
            @Override
            public void Result(Object obj, String fun, boolean IsSuccess) {
                // The object, name and success flag are all ignored, so any result the adapter
                // reports simply closes the dialog.
                dismiss();
            }
        }));

    }
}
