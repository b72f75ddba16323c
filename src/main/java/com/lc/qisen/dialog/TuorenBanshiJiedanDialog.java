/*
 * Rounded confirmation dialog that shows a given text with cancel and confirm buttons. Cancel only
 * closes the dialog. Confirm closes it and then calls the listener.
 */
package com.lc.qisen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lc.qisen.R;

/*自定义提示框*/
public class TuorenBanshiJiedanDialog extends Dialog {


    private Context context;
    private TextView tv;
    private TextView tvCancel;
    private TextView tvSure;
    private ClickListener listener;
    /**
     * Text placed in the tv view when the dialog is created.
     */
    private String jdtsy;

    public TuorenBanshiJiedanDialog(@NonNull Context context, String jdtsy,ClickListener listener) {
        super(context, R.style.RoundCornerDialog);
        this.context=context;
        this.jdtsy=jdtsy;
        this.listener=listener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    private void init() {
        // Inflated without a parent and set as the whole content, so the layout's root sizes come
        // from the dialog window.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tuorenbanshi_jiedan, null);
        this.setContentView(view);
        tv = view.findViewById(R.id.tv);
        tvSure = view.findViewById(R.id.tv_sure);
        tvCancel = view.findViewById(R.id.tv_cancel);

        tv.setText(jdtsy);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before onSure runs; a null listener throws at this
                // point.
                dismiss();
                listener.onSure();
            }
        });
    }

    /**
     * Callback for the confirm button only; cancel does not notify it.
     */
    public interface ClickListener{
        void onSure();
    }


}
