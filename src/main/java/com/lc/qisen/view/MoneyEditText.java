package com.lc.qisen.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.Arrays;

/**
 * An input for a money amount: digits with at most two decimals. An edit that would break that
 * form is refused, and a leading "." becomes "0.".
 */
public class MoneyEditText extends EditText {

    public MoneyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Added after the filters of the layout, such as maxLength.
        InputFilter[] filters = Arrays.copyOf(getFilters(), getFilters().length + 1);
        filters[filters.length - 1] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String inserted = source.subSequence(start, end).toString();
                String result = dest.subSequence(0, dstart) + inserted + dest.subSequence(dend, dest.length());
                if (result.matches("\\d*(\\.\\d{0,2})?")) {
                    if (result.startsWith(".") && dstart == 0) {
                        return "0" + inserted;
                    }
                    return null;
                }
                return "";
            }
        };
        setFilters(filters);
    }
}
