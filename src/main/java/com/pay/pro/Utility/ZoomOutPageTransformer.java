/*
 * Scales each page by its distance from the centre, capped at one page. At position 0.5 the scale
 * is 1 - 0.15 × 0.5 = 0.925 and the alpha 0.75; from one page away they stay at 0.85 and 0.5.
 */
package com.pay.pro.Utility;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Shrinks the pages beside the current one; with fade, they also grow paler.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;
    private final boolean fade;

    public ZoomOutPageTransformer(boolean fade) {
        this.fade = fade;
    }

    @Override
    public void transformPage(View page, float position) {
        float distance = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
        if (fade) {
            page.setAlpha(1f - (1f - MIN_ALPHA) * distance);
        }
    }
}
