/*
 * Title bar view with a left area, centre title and right area, inflated from a layout, whose left
 * and right areas report clicks to an optional listener. Setters update the title, right text or
 * icon, left visibility and background colour. The right side shows either text or icon, depending
 * on which setter last took effect. A null title or right text leaves the previous content in
 * place.
 */
package com.lc.qisen.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.qisen.R;

public class TitleView extends RelativeLayout implements View.OnClickListener {
    protected ImageView leftImage;
    protected TextView leftText;
    protected LinearLayout leftContainer;

    protected TextView title;

    protected TextView rightText;
    protected ImageView rightImage;
    protected LinearLayout rightContainer;

    protected RelativeLayout background;

    private OnTitleItemClickListener onTitleItemClickListener;

    public TitleView(Context context) {
        super(context);
        initView();
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_title_view, this);
        leftImage = view.findViewById(R.id.left_image);
        leftText = view.findViewById(R.id.left_text);
        leftContainer = view.findViewById(R.id.left_container);
        title = view.findViewById(R.id.title);
        rightText = view.findViewById(R.id.right_text);
        rightImage = view.findViewById(R.id.right_image);
        rightContainer = view.findViewById(R.id.right_container);
        background = view.findViewById(R.id.background);
        // Both areas share this view as their listener; onClick tells them apart by id.
        leftContainer.setOnClickListener(this);
        rightContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener, clicks are dropped; the unbraced inner if-else belongs to this null
        // check.
        if (onTitleItemClickListener != null)
            if (v.getId() == R.id.left_container) {
                onTitleItemClickListener.onLeftItemClicked();
            } else if (v.getId() == R.id.right_container) {
                onTitleItemClickListener.onRightItemClicked();
            }
    }

    public void setTitle(String titleNanme) {
        // An empty string still makes the title visible, with blank text.
        if (titleNanme != null) {
            title.setVisibility(VISIBLE);
            title.setText(titleNanme);
        }

    }

    public void setRightText(String text) {
        if (text != null) {
            // Showing text hides the icon, and setRightIcon does the reverse, so only the later
            // call's content shows.
            rightContainer.setVisibility(VISIBLE);
            rightText.setVisibility(VISIBLE);
            rightImage.setVisibility(GONE);
            rightText.setText(text);
        }
    }

    /**
     * Takes any drawable resource id without checking it, and always makes the right area visible.
     */
    public void setRightIcon(int id) {

        rightContainer.setVisibility(VISIBLE);
        rightText.setVisibility(GONE);
        rightImage.setVisibility(VISIBLE);
        rightImage.setImageResource(id);
    }

    public void setLeftVisibility(int visibility) {
        leftContainer.setVisibility(visibility);
    }

    /**
     * Color.parseColor throws IllegalArgumentException for strings it cannot parse.
     */
    public void setBackground(String color) {
        background.setBackground(new ColorDrawable(Color.parseColor(color)));

    }

    /**
     * Same visible result as setBackground, by setting the colour directly instead of wrapping it
     * in a ColorDrawable.
     */
    public void setBackColor(String color) {
        background.setBackgroundColor(Color.parseColor(color));

    }

    public void setOnTitleItemClickListener(OnTitleItemClickListener onTitleItemClickListener) {
        this.onTitleItemClickListener = onTitleItemClickListener;
    }

    /**
     * Receives clicks from the left and right areas only.
     */
    public interface OnTitleItemClickListener {
        void onLeftItemClicked();

        void onRightItemClicked();
    }
}
