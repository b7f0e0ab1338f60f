/*
 * Shows the FAQ as a horizontally swiped series of full-page images, with tabs linked to the
 * pager. onCreate fills imageNames first and only then builds the inner adapter, which reads that
 * list for both the page count and each page's fragment, so the list must be complete before
 * setAdapter. Each page is a FaqImageFragment built from one drawable name, and the toolbar's back
 * arrow closes the activity.
 */
package com.jalrito.nikiskins.activity_faq;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jalrito.nikiskins.R;
import com.jalrito.nikiskins.activity_faq.transformer.FaqPageTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the FAQ as swipeable image pages, one tab per entry in imageNames, with a back arrow in the
 * toolbar.
 */
public class FaqActivity extends AppCompatActivity {

    Toolbar toolbar;
    TabLayout tabLayout;
    ViewPager viewPager;
    PagerAdapter pagerAdapter;

    // drawable names of the FAQ pages
    List<String> imageNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);

        toolbar = findViewById(R.id.toolbar);
        // The icon is set before setSupportActionBar, so a tap on it reaches onOptionsItemSelected
        // as android.R.id.home.
        toolbar.setNavigationIcon(R.drawable.ic_nav_back_white_24dp);
        setSupportActionBar(toolbar);

        // Insertion order is page and tab order: faq_a is position 0 and faq_h is position 7.
        imageNames = new ArrayList<>();
        imageNames.add("faq_a");
        imageNames.add("faq_b");
        imageNames.add("faq_c");
        imageNames.add("faq_d");
        imageNames.add("faq_e");
        imageNames.add("faq_f");
        imageNames.add("faq_g");
        imageNames.add("faq_h");

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.faqPager);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page's fragment reaches the
        // resumed state; neighbouring pages kept by the pager stop at started.
        pagerAdapter = new FaqPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // The true argument makes the pager draw its pages in reverse order while the transformer
        // animates them.
        viewPager.setPageTransformer(true, new FaqPageTransformer());
        viewPager.setAdapter(pagerAdapter);

        // Passing true makes the tabs rebuild whenever the adapter's data changes, so the tab
        // count follows getCount.
        tabLayout.setupWithViewPager(viewPager, true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Every item is reported as handled, but only the home arrow finishes the activity.
        if (menuItem.getItemId() == android.R.id.home) finish();
        return true;
    }

    /**
     * Inner class so getCount and getItem read the activity's imageNames list; that list must be
     * filled before setAdapter.
     */
    public class FaqPagerAdapter extends FragmentPagerAdapter {

        public FaqPagerAdapter(@NonNull FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public int getCount() {
            return imageNames.size();
        }

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.destroyItem(container, position, object);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment exists yet for a position; the
            // name travels in the fragment's arguments so a recreated page can rebuild itself.
            return FaqImageFragment.newInstance(imageNames.get(position));
        }
    }
}
