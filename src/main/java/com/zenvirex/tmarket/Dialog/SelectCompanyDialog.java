/*
 * Shows a popup listing companies in a vertical RecyclerView, reusing the shared list layout. The
 * popup becomes visible during construction, and the adapter gets a callback whose only effect is
 * to dismiss it, so handling a chosen company is left to the adapter.
 */
package com.zenvirex.tmarket.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvirex.tmarket.Adapter.DialogCompanyAdapter;
import com.zenvirex.tmarket.Api.DCallBack;
import com.zenvirex.tmarket.Model.Company;
import com.zenvirex.tmarket.R;

import java.util.List;

public class SelectCompanyDialog extends Dialog{
    Activity activity;
    DialogCompanyAdapter adapter;
    private RecyclerView rv;

    public SelectCompanyDialog(final Activity activity, List<Company> companyList) {
        super(activity);

        setContentView(R.layout.dialog_line);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Construction alone puts the dialog on screen, and the list is wired up after it is
        // already showing.
        show();

        rv = (RecyclerView) findViewById(R.id.rv);

        LinearLayoutManager manager= new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(manager);
        rv.setHasFixedSize(true);
        rv.setAdapter(adapter=new DialogCompanyAdapter(activity,companyList, new DCallBack() {
            @Override
            public void Result(Object obj, String fun, boolean IsSuccess) {
                // Whatever arguments the adapter passes, the only effect here is closing the
                // popup.
                dismiss();
            }
        }));

    }
}
