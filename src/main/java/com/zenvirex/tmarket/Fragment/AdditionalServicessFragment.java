/*
 * Shows a menu of four rows, each opening its own screen: prices, service prices, bank accounts
 * and order balance. Each row's click builds a new Intent from the hosting activity, with no
 * extras, and starts it; the fragment holds no other state.
 */
package com.zenvirex.tmarket.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.zenvirex.tmarket.Activity.BankAccountsActivity;
import com.zenvirex.tmarket.Activity.OrderBalanceActivity;
import com.zenvirex.tmarket.Activity.PricesActivity;
import com.zenvirex.tmarket.Activity.ServicePricesActivity;
import com.zenvirex.tmarket.R;

public class AdditionalServicessFragment extends Fragment {
    private LinearLayout priceLine, serviceprices_line, BankAccounts_line, orderBalance_line;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_additional_servicess, container, false);
        // Each of these ids must exist in fragment_additional_servicess, otherwise findViewById
        // returns null and the setOnClickListener calls below throw.
        priceLine = (LinearLayout) view.findViewById(R.id.price_line);
        serviceprices_line=(LinearLayout)view.findViewById(R.id.serviceprices_line);

        BankAccounts_line=(LinearLayout)view.findViewById(R.id.BankAccounts_line);

        orderBalance_line=(LinearLayout)view.findViewById(R.id.orderBalance_line);

        // getActivity() is evaluated when the click happens, not when the listener is created, so
        // the Intent always uses whichever activity hosts the fragment at that moment.
        priceLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), PricesActivity.class);
                startActivity(i);
            }
        });

        serviceprices_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), ServicePricesActivity.class);
                startActivity(i);
            }
        });

        BankAccounts_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), BankAccountsActivity.class);
                startActivity(i);
            }
        });

        orderBalance_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), OrderBalanceActivity.class);
                startActivity(i);
            }
        });
        // All four listeners are attached before the view is returned, so the rows respond as soon
        // as they are displayed.
        return view;
    }
}
