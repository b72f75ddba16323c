package com.lc.qisen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lc.qisen.R;

/**
 * A check box drawn as a tick or an empty mark. It does not flip itself: its users flip it in
 * their click handlers.
 */
public class CheckView extends ImageView {

    private boolean check;

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCheck(false);
    }

    public void setCheck(boolean check) {
        this.check = check;
        setImageResource(check ? R.mipmap.gwc_duihao : R.mipmap.gy_buxuan);
    }

    public boolean isCheck() {
        return check;
    }
}
