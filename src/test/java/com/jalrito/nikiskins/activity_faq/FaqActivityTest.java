/*
 * Walks from the main drawer's help item to FaqActivity. Checks its eight image tabs, the fade and
 * shrink applied while paging, and that the toolbar's navigation button closes the screen. Pages
 * are found through the fragment tags FragmentPagerAdapter gives them.
 */
package com.jalrito.nikiskins.activity_faq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.jalrito.nikiskins.Host;
import com.jalrito.nikiskins.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FaqActivityTest {
    @Test
    public void helpShowsEightImagePagesInTabsThatFadeAndShrinkAsTheySlide() throws Exception {
        Host.start();
        Activity main = Host.launch();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_help, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FaqActivity.class.getName(), intent.getComponent().getClassName());
        FaqActivity faq = Robolectric.buildActivity(FaqActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = faq.findViewById(R.id.tabLayout);
        ViewPager pager = faq.findViewById(R.id.faqPager);
        assertEquals(8, tabs.getTabCount());
        // Tabs are selected from last to first, so each selection moves the pager away from where
        // it is.
        for (int i = 7; i >= 0; i--) {
            tabs.getTabAt(i).select();
            // the pager scrolls only as frames run computeScroll
            for (int frame = 0; frame < 60; frame++) {
                // Sixty frames of 16 ms give the smooth scroll nearly a second to settle.
                pager.computeScroll();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            }
            assertEquals(i, pager.getCurrentItem());
            ImageView image = (ImageView) page(faq, i);
            // The drawable is named by letter from the index: position 0 is faq_a, position 7 is
            // faq_h.
            int res = faq.getResources().getIdentifier("faq_" + (char) ('a' + i), "drawable", faq.getPackageName());
            assertEquals(res, shadowOf(image.getDrawable()).getCreatedFromResId());
            assertEquals(1f, image.getAlpha(), 0.01f);
        }
        // The next page waits hidden; half way to it both pages are half faded, shrunk to 85%.
        assertEquals(0f, page(faq, 1).getAlpha(), 0.01f);
        // A fake drag moves the pages without a fling or snapping, so the values can be read at
        // exactly half way. A negative distance moves toward the next page.
        pager.beginFakeDrag();
        pager.fakeDragBy(-pager.getWidth() / 2f);
        for (int i = 0; i < 2; i++) {
            assertEquals(0.5f, page(faq, i).getAlpha(), 0.01f);
            assertEquals(0.85f, page(faq, i).getScaleX(), 0.01f);
        }
        pager.endFakeDrag();

        // Every ImageButton child is clicked, which includes the navigation arrow.
        Toolbar toolbar = faq.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(faq.isFinishing());
    }

    private static View page(FaqActivity faq, int position) {
        return faq.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.faqPager + ":" + position).getView();
    }
}
