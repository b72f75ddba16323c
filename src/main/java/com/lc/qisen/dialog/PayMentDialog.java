/*
 * Shows a payment-success dialog and, from its type, closes the payment screens behind it. For
 * "商品" it also opens the order list with type "2". For "捐助" it dismisses itself right away. When
 * content is non-empty, it replaces the message text.
 */
package com.lc.qisen.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.qisen.BaseApplication;
import com.lc.qisen.R;
import com.lc.qisen.activity.ConfirmationOrderActivity;
import com.lc.qisen.activity.MyOrderActivity;
import com.lc.qisen.activity.SelectPayActivity;
import com.lc.qisen.activity.SelectPayActivity2;
import com.lc.qisen.activity.SelectPayActivity4;

public class PayMentDialog extends BaseDialog {
    private ImageView image;
    private TextView tv;
    private String type;
    /**
     * Defaults to "" so the emptiness check in onCreate works when the two-argument constructor is
     * used.
     */
    private  String content="";
    private Context context;

    public PayMentDialog(Context context, String type) {
        super(context);
        this.type=type;
        this.context=context;
    }
    public PayMentDialog(Context context, String type, String content) {
        super(context);
        this.type=type;
        this.context=context;
        this.content=content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_payment_success);
        getWindow().setGravity(Gravity.CENTER);


         image = findViewById(R.id.image);
         tv = findViewById(R.id.tv);
         //如果是信息直接设置
        if (!TextUtils.isEmpty(content)){
            tv.setText(content);
        }

        //判断是否有从哪个页面打开自定义dialog的参数
        if (type.equals("商品")){
            BaseApplication.INSTANCE.finishActivity(MyOrderActivity.class,MyOrderActivity.class
                            ,SelectPayActivity.class,ConfirmationOrderActivity.class);
            context.startActivity(new Intent(getContext(),
                    MyOrderActivity.class).putExtra("type","2"));
        }else if (type.equals("捐助")){
            BaseApplication.INSTANCE.finishActivity(SelectPayActivity2.class);
            // Dismissing inside onCreate closes the donation dialog as soon as it is created.
            dismiss();
        }else if (type.equals("信息")){
            BaseApplication.INSTANCE.finishActivity(SelectPayActivity4.class);
        }

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }



}
