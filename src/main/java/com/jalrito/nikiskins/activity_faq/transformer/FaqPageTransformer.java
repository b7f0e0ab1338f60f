package com.jalrito.nikiskins.activity_faq.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Pages fade and shrink towards 85% as they slide out; the page in the middle is shown whole.
 */
public class FaqPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        // Hidden pages keep whatever scale they had last.
        if (position <= -1 || position >= 1) {
            page.setAlpha(0f);
            return;
        }
        // At position 0.1 scale and alpha are both 0.9; at 0.5 alpha is 0.5 but scale stops at
        // 0.85.
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        page.setAlpha(1 - Math.abs(position));
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
