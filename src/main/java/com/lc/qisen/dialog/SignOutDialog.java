package com.lc.qisen.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lc.qisen.R;

/**
 * Confirm dialog with a message and cancel/confirm buttons. Confirm calls onSubmit, cancel (the
 * button or back) calls onCancel; the dialog then closes.
 */
public abstract class SignOutDialog extends BaseDialog {

    private String title;

    public SignOutDialog(Context context, String title) {
        super(context);
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sign_out);
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        // The subclasses are anonymous bodies in activities, so the click handling stays out of
        // their scope.
        View.OnClickListener buttons = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (v.getId() == R.id.tv_submit) {
                    onSubmit();
                } else {
                    onCancel();
                }
            }
        };
        findViewById(R.id.tv_cancel).setOnClickListener(buttons);
        findViewById(R.id.tv_submit).setOnClickListener(buttons);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                SignOutDialog.this.onCancel();
            }
        });
    }

    public abstract void onSubmit();

    public abstract void onCancel();
}
