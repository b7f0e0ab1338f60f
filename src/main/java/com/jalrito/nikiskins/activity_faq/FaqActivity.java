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
 * Hosts the FAQ as swipeable image pages, one tab per entry in fragments, with a back arrow in the
 * toolbar.
 */
public class FaqActivity extends AppCompatActivity {

    Toolbar toolbar;
    TabLayout tabLayout;
    ViewPager viewPager;
    PagerAdapter pagerAdapter;

    // drawable names of the FAQ pages
    List<String> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_nav_back_white_24dp);
        setSupportActionBar(toolbar);

        // Order here is tab and page order; each name must match a drawable resource or its page
        // shows no image.
        fragments = new ArrayList<>();
        fragments.add("faq_a");
        fragments.add("faq_b");
        fragments.add("faq_c");
        fragments.add("faq_d");
        fragments.add("faq_e");
        fragments.add("faq_f");
        fragments.add("faq_g");
        fragments.add("faq_h");

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.faqPager);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches RESUMED;
        // neighbours stay STARTED.
        pagerAdapter = new FaqPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        viewPager.setPageTransformer(true, new FaqPageTransformer());
        // The adapter is set after the transformer and before tab setup, so the TabLayout finds a
        // populated pager to mirror.
        viewPager.setAdapter(pagerAdapter);

        // The true flag lets tabs follow later adapter changes instead of a one-time snapshot.
        tabLayout.setupWithViewPager(viewPager, true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Any item returns true, so no other menu item reaches the superclass handler.
        if (menuItem.getItemId() == android.R.id.home) finish();
        return true;
    }

    /**
     * Inner class so getCount and getItem read the activity's fragments list; that list must be
     * filled before setAdapter.
     */
    public class FaqPagerAdapter extends FragmentPagerAdapter {

        public FaqPagerAdapter(@NonNull FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public int getCount() {
            return fragments.size();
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
            // Called only when the manager has no fragment for this position yet; an existing page
            // is reused, not rebuilt.
            return FaqImageFragment.newInstance(fragments.get(position));
        }
    }
}
