/*
 * Row of order action buttons whose visibility follows an order state string and whose clicks go
 * to one callback. setType first hides all seven wired buttons and then shows the ones for that
 * state, so it can be called repeatedly with any states. onClick maps a clicked button's id to the
 * matching callback method. Only a constructor taking attributes is declared, so the bar is built
 * from layout XML.
 */
package com.lc.qisen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lc.qisen.R;

public class OrderFunctionBar extends LinearLayout implements View.OnClickListener {
    private View cancel;
    private View refund;
    private View refund2;
    private View to;
    private View take;
    private View evaluate;
    private View pay;

    private View fukuan;
    private View logistics;
    private View refundDetails;
    private View poorGoods;


    /**
     * Stays null until setOnOrderFunctionCallBack runs.
     */
    private OnOrderFunctionCallBack onOrderFunctionCallBack;
    /**
     * Inflates the bar's layout into itself before looking up the buttons, which must exist in
     * that layout or the setOnClickListener calls throw.
     */
    public OrderFunctionBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.view_order_function_bar, this);

        // Each wired button uses this bar as its click listener, so every tap lands in onClick.
        cancel = findViewById(R.id.order_function_bar_cancel);
        cancel.setOnClickListener(this);
        refund = findViewById(R.id.order_function_bar_refund);
        refund.setOnClickListener(this);
        refund2 = findViewById(R.id.order_function_bar_refund2);
        refund2.setOnClickListener(this);
        to = findViewById(R.id.order_function_bar_to);
        to.setOnClickListener(this);
        take = findViewById(R.id.order_function_bar_take);
        take.setOnClickListener(this);
        evaluate = findViewById(R.id.order_function_bar_evaluate);
        evaluate.setOnClickListener(this);
        pay = findViewById(R.id.order_function_bar_pay);
        pay.setOnClickListener(this);
    }

    /**
     * A null state throws NullPointerException in the string switch. Unknown states leave every
     * button hidden.
     */
    public void setType(String state){
        // Resetting first keeps buttons from an earlier state from staying visible.
        cancel.setVisibility(GONE);
        refund.setVisibility(GONE);
        refund2.setVisibility(GONE);
        to.setVisibility(GONE);
        take.setVisibility(GONE);
        evaluate.setVisibility(GONE);
        pay.setVisibility(GONE);
        // State 1 shows cancel and pay, 2 shows refund and take, 4 shows refund2, 6 shows to; 3,
        // 5, 7 and 8 show nothing, the same as unknown states.
        switch (state) {
            case "1":
                cancel.setVisibility(View.VISIBLE);
                pay.setVisibility(View.VISIBLE);
                break;
            case "2":
                refund.setVisibility(View.VISIBLE);
                take.setVisibility(View.VISIBLE);
                break;
            case "3":

                break;
            case "4":
                refund2.setVisibility(View.VISIBLE);
                break;
            case "5":

                break;
            case "6":
                to.setVisibility(View.VISIBLE);
                break;
            case "7":

                break;
            case "8":

                break;
        }
    }


    @Override
    public void onClick(View v) {
        // Any exception from the callback is caught and logged, including the NullPointerException
        // when no callback has been set, so the click does nothing.
        try {
            // Matching is by resource id, so a button reaches the callback only if its id has a
            // case here.
            switch (v.getId()) {
                case R.id.order_function_bar_cancel:
                    onOrderFunctionCallBack.onCancel();
                    break;
                case R.id.order_function_bar_refund:
                    onOrderFunctionCallBack.onRefund();
                    break;
                case R.id.order_function_bar_take:
                    onOrderFunctionCallBack.onTake();
                    break;
                case R.id.order_function_bar_evaluate:
                    onOrderFunctionCallBack.onEvaluate();
                    break;
                case R.id.order_function_bar_pay:
                    onOrderFunctionCallBack.onPay();
                    break;
            }
        } catch (Exception e) {
            Log.e("OrderFunctionBar", "order function click failed", e);
        }
    }

    /**
     * Replaces any earlier callback; passing null sends clicks back to the caught-and-logged path.
     */
    public void setOnOrderFunctionCallBack(OnOrderFunctionCallBack onOrderFunctionCallBack) {
        this.onOrderFunctionCallBack = onOrderFunctionCallBack;
    }

    /**
     * One method per button id handled in onClick.
     */
    public interface OnOrderFunctionCallBack {
        void onCancel();

        void onRefund();

        void onTake();

        void onEvaluate();

        void onPay();
    }

}
