package com.lc.qisen.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

/**
 * Prices as styled text: the "￥" sign (and with setMoney the decimals) smaller than the yuan.
 */
public class MoneyUtils {

    private static final float SMALL = 0.7f;

    /**
     * "￥" plus money, with the sign and the decimal part smaller.
     */
    public static CharSequence setMoney(String money) {
        SpannableString text = new SpannableString("￥" + money);
        text.setSpan(new RelativeSizeSpan(SMALL), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int point = text.toString().indexOf('.');
        if (point >= 0) {
            text.setSpan(new RelativeSizeSpan(SMALL), point, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    /**
     * money already starts with "￥"; only that sign is made smaller.
     */
    public static CharSequence setMoney2(String money) {
        SpannableString text = new SpannableString(money);
        if (money.startsWith("￥")) {
            text.setSpan(new RelativeSizeSpan(SMALL), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }
}
