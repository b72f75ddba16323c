/*
 * Shows an edit field prefilled with the constructor's value. Submit checks the trimmed text and
 * passes it to the subclass's onNum, while cancel only closes the dialog.
 */
package com.lc.qisen.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lc.qisen.R;
import com.lc.qisen.utils.UtilToast;

/**
 * Asks for a number, starting from the given value; confirm hands the entered text to onNum.
 */
public abstract class EditDialog extends BaseDialog implements View.OnClickListener {

    private EditText et_num;
    private String num;

    public EditDialog(Context context, String num) {
        super(context);
        this.num = num;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit);
        et_num = findViewById(R.id.et_num);
        et_num.setText(num);
        // Puts the cursor after the prefilled text so typing appends; for example, "12" leaves the
        // cursor at position 2.
        et_num.setSelection(et_num.getText().length());
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_submit) {
            String text = et_num.getText().toString().trim();
            // Blank or all-space input shows a toast and returns before dismiss, so the dialog
            // stays open for another try.
            if (text.equals("")) {
                UtilToast.show("请输入排序");
                return;
            }
            onNum(text);
        }
        dismiss();
    }

    protected abstract void onNum(String num);
}
