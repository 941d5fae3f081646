/*
 * Shows a password field and a send button. The button opens LoginActivity without reading the
 * field or sending anything.
 */
package com.zenvirex.tmarket.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirex.tmarket.R;

public class ResetPasswordActivity extends BActivity {
    private ImageView imgSelect;
    private TextView txt;
    private EditText passwordEdit;
    private Button sendBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        isMainActivity=true;
        setTitle(R.string.reset_password);
        imgSelect=(ImageView)findViewById(R.id.img_select);
        txt=(TextView)findViewById(R.id.txt);
        passwordEdit=(EditText)findViewById(R.id.password_edit);
        sendBtn=(Button)findViewById(R.id.send_btn);
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without finish(), so this screen stays on the back stack beneath the
                // login screen and the back key returns to it.
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        });
    }
}
