/*
 * Bottom dialog that shows the user's balance and three payment rows, each with a selection mark.
 * A tap on any row moves the selected icon to that row. The first row is marked when the dialog is
 * created.
 */
package com.lc.qisen.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.qisen.R;

public class SelectPayDialog extends BaseDialog implements View.OnClickListener {

    private TextView tv_balance;
    private LinearLayout ll_zfb;
    private LinearLayout ll_wx;
    private LinearLayout ll_qb;
    /**
     * Shown inside the balance label exactly as it was passed in.
     */
    private String balance;
    private String order_number;
    public SelectPayDialog(Context context, String balance, String order_number) {
        super(context);
        this.balance=balance;
        this.order_number=order_number;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_payment);
        getWindow().setGravity(Gravity.BOTTOM);
        findViewById(R.id.ll_back).setOnClickListener(this);
        ll_zfb = findViewById(R.id.ll_zfb);
        ll_zfb.setOnClickListener(this);
        ll_wx = findViewById(R.id.ll_wx);
        ll_wx.setOnClickListener(this);
        ll_qb = findViewById(R.id.ll_qb);
        ll_qb.setOnClickListener(this);

        tv_balance = findViewById(R.id.tv_balance);
        // With balance "12.50" the label reads 余额（剩余:12.50）.
        tv_balance.setText("余额（剩余:"+balance+"）");

        //添加点击效果
        onClick(ll_zfb);

    }

    @Override
    public void onClick(View view) {
        // Each row's child at index 2 must be an ImageView; the tapped row gets xazffs_xuan and
        // the other two get xazffs_wei.
        switch (view.getId()) {
            case R.id.ll_zfb:
                ((ImageView) ll_zfb.getChildAt(2)).setBackgroundResource(R.mipmap.xazffs_xuan);
                ((ImageView) ll_wx.getChildAt(2)).setBackgroundResource(R.mipmap.xazffs_wei);
                ((ImageView) ll_qb.getChildAt(2)).setBackgroundResource(R.mipmap.xazffs_wei);
                break;
            case R.id.ll_wx:
                ((ImageView) ll_zfb.getChildAt(2)).setBackgroundResource(R.mipmap.xazffs_wei);
                ((ImageView) ll_wx.getChildAt(2)).setBackgroundResource(R.mipmap.xazffs_xuan);
                ((ImageView) ll_qb.getChildAt(2)).setBackgroundResource(R.mipmap.xazffs_wei);
                break;
            case R.id.ll_qb:
                ((ImageView) ll_zfb.getChildAt(2)).setBackgroundResource(R.mipmap.xazffs_wei);
                ((ImageView) ll_wx.getChildAt(2)).setBackgroundResource(R.mipmap.xazffs_wei);
                ((ImageView) ll_qb.getChildAt(2)).setBackgroundResource(R.mipmap.xazffs_xuan);
                break;
            case R.id.ll_back:
                break;
        }
        // Every path ends here, so ll_back and each of the three rows all dismiss the dialog.
        dismiss();

    }
}
