/*
 * Builds one page view per bean in setImages and keeps them in the shared pages list, which the
 * ViewPager adapter, the page-number indicator and the auto-play runnable all read. setBannerStyle
 * and setScaleType are read only inside setImages, so call them before it. startPlay is the single
 * place that schedules auto-play: isAutoPlay, setImages, attaching to a window and lifting a
 * finger all call it, while a touch-down or detaching cancels the pending step. Each step moves
 * one page forward, wraps from the last page to the first, and schedules the next step.
 */
package com.lc.qisen.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lc.qisen.bean.CarouselBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel: one Fresco image per CarouselBean, loaded by the caller's OnLoadImageListener,
 * played automatically and paused while touched. An item with a video gets a play button.
 * The image click reports the page counted from 1, the play click counts from 0, as their
 * users read them.
 */
public class Banner extends FrameLayout {

    /** The setBannerStyle value that shows the page number, e.g. "2/5"; other values show none. */
    private static final int NUM_INDICATOR = 2;

    private final ViewPager viewPager;
    private final TextView indicator;
    private final List<View> pages = new ArrayList<>();
    private int bannerStyle;
    /**
     * In milliseconds; it is read each time a step is posted, so a new delay takes effect from the
     * next post.
     */
    private int delayTime = 3000;
    private boolean autoPlay;
    private ScalingUtils.ScaleType scaleType = ScalingUtils.ScaleType.CENTER_CROP;
    private OnBannerClickListener onBannerClickListener;
    private OnPlayClickListener onPlayClickListener;

    private final Runnable playNext = new Runnable() {
        @Override
        public void run() {
            // Wraps with a modulo, e.g. with 5 pages, item 4 gives (4 + 1) % 5 = 0. This runs only
            // after startPlay has seen more than one page, so the divisor is not zero.
            int next = (viewPager.getCurrentItem() + 1) % pages.size();
            // The wrap back to page 0 jumps there without smooth scrolling, so the pager does not
            // slide back across every page.
            viewPager.setCurrentItem(next, next != 0);
            // Reposts itself, so playing goes on until removeCallbacks cancels it.
            postDelayed(this, delayTime);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new TextView(context);
        indicator.setTextColor(Color.WHITE);
        indicator.setBackgroundColor(0x66000000);
        // 4dp in pixels, e.g. density 2 gives 8px, so the horizontal padding and the margins are
        // 16px.
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        indicator.setPadding(padding * 2, padding, padding * 2, padding);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
        params.setMargins(padding * 2, padding * 2, padding * 2, padding * 2);
        addView(indicator, params);
        // Stays hidden until setImages knows the page count and the style.
        indicator.setVisibility(GONE);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The pager position counts from 0, so position 1 of 5 pages shows "2/5".
                indicator.setText((position + 1) + "/" + pages.size());
            }
        });
    }

    public void setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    /**
     * Despite its name this sets the flag, and startPlay applies it at once: true schedules a
     * step, false cancels the pending one.
     */
    public void isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        startPlay();
    }

    /**
     * Only images built by a later setImages get this scale; the default branch maps every other
     * type to CENTER_CROP.
     */
    public void setScaleType(ImageView.ScaleType type) {
        switch (type) {
            case FIT_XY:
                scaleType = ScalingUtils.ScaleType.FIT_XY;
                break;
            case FIT_START:
                scaleType = ScalingUtils.ScaleType.FIT_START;
                break;
            case FIT_CENTER:
                scaleType = ScalingUtils.ScaleType.FIT_CENTER;
                break;
            case FIT_END:
                scaleType = ScalingUtils.ScaleType.FIT_END;
                break;
            case CENTER:
                scaleType = ScalingUtils.ScaleType.CENTER;
                break;
            case CENTER_INSIDE:
                scaleType = ScalingUtils.ScaleType.CENTER_INSIDE;
                break;
            default:
                scaleType = ScalingUtils.ScaleType.CENTER_CROP;
                break;
        }
    }

    /**
     * Replaces the pages; each image is handed with its bean's image address to the listener.
     */
    public void setImages(List<CarouselBean> list, OnLoadImageListener onLoadImageListener) {
        // The old page views are dropped here; the adapter that shows them is replaced further
        // down.
        pages.clear();
        for (int i = 0; i < list.size(); i++) {
            // A final copy of i for the click listeners to capture.
            final int position = i;
            FrameLayout page = new FrameLayout(getContext());
            SimpleDraweeView image = new SimpleDraweeView(getContext());
            image.getHierarchy().setActualImageScaleType(scaleType);
            page.addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            onLoadImageListener.OnLoadImage(image, list.get(i).getImgResource());
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBannerClickListener != null) {
                        onBannerClickListener.OnBannerClick(v, position + 1);
                    }
                }
            });
            // TextUtils.isEmpty is true for null as well as "", so beans without a video get no
            // play button.
            if (!TextUtils.isEmpty(list.get(i).getVideo())) {
                ImageView play = new ImageView(getContext());
                play.setImageResource(android.R.drawable.ic_media_play);
                page.addView(play, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                play.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onPlayClickListener != null) {
                            onPlayClickListener.OnPlayClick(v, position);
                        }
                    }
                });
            }
            pages.add(page);
        }
        // A new adapter is set on every call, so the pager rebuilds from the new pages list.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page views themselves are the keys the adapter returns.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The same prebuilt view is reused each time, so destroyItem must remove it from
                // the container before the pager can add it again.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        indicator.setText(pages.isEmpty() ? "" : "1/" + pages.size());
        // The indicator is shown only when the style is NUM_INDICATOR and there is at least one
        // page.
        indicator.setVisibility(bannerStyle == NUM_INDICATOR && !pages.isEmpty() ? VISIBLE : GONE);
        // Restarts the timer for the new page count; one page or none leaves it stopped.
        startPlay();
    }

    public void setOnBannerClickListener(OnBannerClickListener onBannerClickListener) {
        this.onBannerClickListener = onBannerClickListener;
    }

    public void setOnPlayClickListener(OnPlayClickListener onPlayClickListener) {
        this.onPlayClickListener = onPlayClickListener;
    }

    private void startPlay() {
        // Removing first keeps repeated calls from stacking several runnables.
        removeCallbacks(playNext);
        if (autoPlay && pages.size() > 1) {
            postDelayed(playNext, delayTime);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes playing after the view is attached again.
        startPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the runnable while detached, so it does not keep running for a view that is not
        // shown.
        removeCallbacks(playNext);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // No page turns by itself while a finger is on the banner.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Paused for the whole touch; the up or cancel event restarts it with a full delay.
            removeCallbacks(playNext);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            startPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnLoadImageListener {
        void OnLoadImage(SimpleDraweeView view, Object url);
    }

    public interface OnBannerClickListener {
        void OnBannerClick(View view, int position);
    }

    public interface OnPlayClickListener {
        void OnPlayClick(View view, int position);
    }
}
