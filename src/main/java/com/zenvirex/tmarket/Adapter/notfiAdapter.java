/*
 * Shows Notifications as item_notfy rows with a formatted date, a title and a message. Each bind
 * reads the entry at the bound position through its getters and passes the creation time through
 * GlobalData.convertDate. It then sets the three text views.
 */
package com.zenvirex.tmarket.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvirex.tmarket.Class.GlobalData;
import com.zenvirex.tmarket.Model.Notifications;
import com.zenvirex.tmarket.R;

import java.util.List;

public class notfiAdapter extends RecyclerView.Adapter<notfiAdapter.MyHolder> {
    private final Activity activity;
    private List<Notifications> notificationList;

    private View view;
    int lastSelected = 0;
    public notfiAdapter(Activity activity, List<Notifications> notificationList) {
        this.activity = activity;
        this.notificationList = notificationList;

    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_notfy, null, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int i) {

        final Notifications data = notificationList.get(i);

        // The date shown is whatever GlobalData.convertDate returns for getCreatedAt; the raw
        // value is not displayed.
        holder.date.setText(GlobalData.convertDate(data.getCreatedAt()));
        holder.title.setText(data.getTitle());
        // Appending "" makes the message a String, so a null message shows as the text "null".
        holder.type_line.setText(data.getMessage()+"");
    }


    @Override
    public int getItemCount() {
        return notificationList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        /**
         * type_line shows the notification's message text.
         */
        private TextView title,date,type_line;

        MyHolder(View itemView) {
            super(itemView);

            title=(TextView)itemView.findViewById(R.id.title);

            type_line=(TextView)itemView.findViewById(R.id.type_line);

            date = (TextView) itemView.findViewById(R.id.date);
        }
    }
}
