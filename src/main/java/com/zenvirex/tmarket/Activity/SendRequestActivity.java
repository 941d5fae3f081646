/*
 * Confirmation screen whose message depends on the "type" extra. A value of 0, which is also the
 * default when the extra is missing, shows the request-pending-approval text without the thank-you
 * line. Any other value shows the order icon, the thank-you line and the order text. The home
 * button opens MainActivity and finishes this screen.
 */
package com.zenvirex.tmarket.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirex.tmarket.R;

public class SendRequestActivity extends BActivity {
    private Button homeBtn;
    private ImageView img;
    private TextView thank,txt;
    int type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_request);
        type=getIntent().getIntExtra("type",0);

        homeBtn=(Button)findViewById(R.id.home_btn);
        img=(ImageView)findViewById(R.id.img);
        thank=(TextView)findViewById(R.id.thank);
        txt=(TextView)findViewById(R.id.txt);
        if(type==0){
            img.setImageDrawable(getResources().getDrawable(R.drawable.ic_request));
            thank.setVisibility(View.GONE);
            txt.setText(R.string.the_request_was_sent_pending_administration_approval);
        }
        else {
            img.setImageDrawable(getResources().getDrawable(R.drawable.ic_send_order));
                        thank.setVisibility(View.VISIBLE);
            txt.setText(R.string.for_your_order);
        }
        homeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                finish();
            }
        });


    }

    @Override
    public void onBackPressed() {

    }
}
