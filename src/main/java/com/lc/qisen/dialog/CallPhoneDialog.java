/*
 * Reuses the sign-out dialog layout: the phone number goes in its title and the confirm button is
 * relabelled, so the two buttons become call and cancel.
 */
package com.lc.qisen.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lc.qisen.R;

/**
 * Shows a phone number; "呼叫" opens the system dialer with it, so no call permission is needed.
 */
public class CallPhoneDialog extends BaseDialog implements View.OnClickListener {

    private String phone;

    public CallPhoneDialog(Context context, String phone) {
        super(context);
        this.phone = phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sign_out);
        ((TextView) findViewById(R.id.tv_title)).setText(phone);
        TextView tv_submit = findViewById(R.id.tv_submit);
        tv_submit.setText("呼叫");
        tv_submit.setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Either button closes the dialog first. Only the confirm button then hands "tel:" joined
        // with the number to the dialer.
        dismiss();
        if (v.getId() == R.id.tv_submit) {
            getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
        }
    }
}
