// Stand-in for the Baidu map SDK (no map renderer here): a plain view that shows the centre point
// of its BaiduMap as text.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Locale;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final TextView label;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE8, 0xEF, 0xE0));
        label = new TextView(context);
        label.setTextColor(Color.DKGRAY);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public BaiduMap getMap() {
        return map;
    }

    /** There are no zoom controls to show. */
    public void showZoomControls(boolean show) {
    }

    /** The plain view holds nothing to release. */
    public void onDestroy() {
    }

    void showStatus(MapStatus status) {
        if (status.target != null) {
            label.setText(String.format(Locale.US, "%.6f, %.6f", status.target.latitude, status.target.longitude));
        }
    }
}
