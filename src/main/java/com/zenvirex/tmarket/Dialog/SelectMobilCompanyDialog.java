/*
 * Builds a popup that lists mobile companies in a vertical RecyclerView on the shared list layout
 * and shows it at once. The adapter is given a callback that only dismisses the popup, so the
 * adapter is the only place that decides what a chosen company does.
 */
package com.zenvirex.tmarket.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvirex.tmarket.Adapter.DialogMobileCompanyAdapter;
import com.zenvirex.tmarket.Api.DCallBack;
import com.zenvirex.tmarket.Model.MobileCompany;
import com.zenvirex.tmarket.R;

import java.util.List;

public class SelectMobilCompanyDialog extends Dialog{
    Activity activity;
    DialogMobileCompanyAdapter adapter;
    private RecyclerView rv;

    public SelectMobilCompanyDialog(final Activity activity, List<MobileCompany> companyList) {
        super(activity);

        setContentView(R.layout.dialog_line);
        // Makes the window background transparent so only the layout's own background is drawn
        // around the list.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        show();

        rv = (RecyclerView) findViewById(R.id.rv);

        LinearLayoutManager manager= new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(manager);
        rv.setHasFixedSize(true);
        rv.setAdapter(adapter=new DialogMobileCompanyAdapter(activity,companyList, new DCallBack() {
            @Override
            public void Result(Object obj, String fun, boolean IsSuccess) {
                // No callback argument is examined, and any call from the adapter closes the
                // dialog.
                dismiss();
            }
        }));

    }
}
