package com.lc.qisen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lc.qisen.R;

/**
 * The shopping cart's check box. A change the user makes pops the mark briefly; a change made
 * while binding rows is set without that animation.
 */
public class CheckViewCar extends ImageView {

    private boolean check;

    public CheckViewCar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCheck(false, false);
    }

    public void setCheck(boolean check) {
        setCheck(check, true);
    }

    public void setCheck(boolean check, boolean animate) {
        boolean changed = this.check != check;
        this.check = check;
        setImageResource(check ? R.mipmap.gwc_duihao : R.mipmap.gwc_buxuan);
        if (animate && changed) {
            setScaleX(0.8f);
            setScaleY(0.8f);
            animate().scaleX(1f).scaleY(1f).setDuration(150).start();
        }
    }

    public boolean isCheck() {
        return check;
    }
}
