/*
 * Selectable label view over LabelBean items, built on ShuXingLayout. getView makes one item view
 * per bean showing its title. selectView styles an item's background and text colour from the
 * bean's isSelect flag through the four select hooks.
 */
package com.lc.qisen.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.qisen.R;
import com.lc.qisen.bean.LabelBean;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

public class ShuXingView extends ShuXingLayout<LabelBean> {
    private TextView name;
    private Context context;
    private LayoutInflater layoutInflater;

    public ShuXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    protected View getView(LabelBean beans) {
        // Inflated with no parent, so the layout's own root parameters are dropped and explicit
        // LayoutParams are set below.
        View inflate = layoutInflater.inflate(R.layout.item_produce_shuxing, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) inflate);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are raw pixel values of 12 on left, right and bottom, and none on top.
        layoutParams.leftMargin = 12;
        layoutParams.rightMargin = 12;
        layoutParams.bottomMargin = 12;
        layoutParams.topMargin = 0;
        inflate.setLayoutParams(layoutParams);
        // The field is overwritten on every call and ends up holding the most recent item's
        // TextView.
        name = inflate.findViewById(R.id.tv_shuxing);
        name.setText(beans.title);
        return inflate;
    }

    @Override
    protected void selectView(View view, TextView textView, LabelBean lists) {
        // Selected items get the green drawable and white text, the others the grey label and
        // #666666 text.
        if (lists.isSelect) {
            view.setBackgroundResource(selectImgYes());
            textView.setTextColor(selectColorYes());
        } else {

            view.setBackgroundResource(selectImgNo());
            textView.setTextColor(selectColorNo());
        }
    }

    @Override
    protected int selectImgYes() {
        return R.drawable.shape_green_bg_5;
    }

    @Override
    protected int selectImgNo() {
        return R.drawable.label_grey;
    }

    @Override
    protected int selectColorYes() {
        return getResources().getColor(R.color.colorWhite);
    }

    @Override
    protected int selectColorNo() {
        return Color.parseColor("#666666");
    }
}
