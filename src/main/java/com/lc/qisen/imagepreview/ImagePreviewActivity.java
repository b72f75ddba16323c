/*
 * open packs the address list and start position into the intent, and onCreate reads them back.
 * onCreate builds one Fresco SimpleDraweeView per page in a PagerAdapter and keeps the index label
 * in step with the selected page. The label is written both when a page is selected and once after
 * the start position is set.
 */
package com.lc.qisen.imagepreview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrilio.helper.bound.BoundView;
import com.lc.qisen.R;
import com.lc.qisen.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen preview of the images at the given addresses, one page each, with a progress bar
 * while an image loads and the page number below; a tap on an image closes it.
 */
public class ImagePreviewActivity extends BaseActivity {

    /**
     * Extra key for the address list, shared by open and onCreate.
     */
    private static final String IMAGE_URLS = "image_urls";

    @BoundView(R.id.vp_preview)
    private ViewPager vp_preview;
    @BoundView(R.id.tv_index)
    private TextView tv_index;

    public static void open(Context context, ArrayList<String> urls, int position) {
        context.startActivity(new Intent(context, ImagePreviewActivity.class)
                .putStringArrayListExtra(IMAGE_URLS, urls)
                .putExtra(Consts.START_IAMGE_POSITION, position));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_preview);
        final List<String> urls = getIntent().getStringArrayListExtra(IMAGE_URLS);
        vp_preview.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so identity comparison
                // is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                SimpleDraweeView image = new SimpleDraweeView(context);
                // FIT_CENTER shows the whole image scaled into the page without cropping.
                image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                image.getHierarchy().setProgressBarImage(new ProgressBarDrawable());
                image.setImageURI(urls.get(position));
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages dropped by the pager are removed so their views do not pile up in the
                // container.
                container.removeView((View) object);
            }
        });
        vp_preview.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Page indices start at 0, so the third of five pages shows "3/5".
                tv_index.setText((position + 1) + "/" + urls.size());
            }
        });
        // Defaults to 0 when the extra is absent.
        int position = getIntent().getIntExtra(Consts.START_IAMGE_POSITION, 0);
        vp_preview.setCurrentItem(position);
        // Also set directly, since setCurrentItem does not report a selection when the start
        // position is already the current page, such as 0.
        tv_index.setText((position + 1) + "/" + urls.size());
        // A single image gets no "1/1" label.
        tv_index.setVisibility(urls.size() > 1 ? View.VISIBLE : View.GONE);
    }
}
