/*
 * Shrinks a view as its spring moves: each update sets both axis scales to 1 minus the spring
 * value times scale, so with scale 0.2 a value of 0.5 gives 0.9 and 1 gives 0.8.
 */
package com.fenrilio.helper.rebound.simple;

import android.annotation.TargetApi;
import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

/**
 * setScaleX and setScaleY need API level 11.
 */
@TargetApi(11)
public class ScaleSpringHelper extends SpringViewBase {
    private float scale;

    public ScaleSpringHelper(View view, Spring spring, float scale) {
        super(view, spring);
        this.scale = scale;
    }

    @Override
    protected SimpleSpringListener createSpringListener() {
        return new SimpleSpringListener() {
            private float progress;
            private float currentScale;

            @Override
            public void onSpringUpdate(Spring spring) {
                this.progress = (float) spring.getCurrentValue();
                this.currentScale = 1.0f - (this.progress * scale);
                view.setScaleX(this.currentScale);
                view.setScaleY(this.currentScale);
            }
        };
    }
}
