/*
 * Displays the privacy policy layout with a toolbar as the action bar; its navigation arrow closes
 * the screen.
 */
package com.jalrito.nikiskins.privacy;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jalrito.nikiskins.R;

/**
 * Shows the privacy policy text under a toolbar with a back arrow.
 */
public class PrivacyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_nav_back_white_24dp);
        toolbar.setTitle(getString(R.string.privacy_title));
        setSupportActionBar(toolbar);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's navigation icon reports as android.R.id.home. Every item is reported as
        // handled, even one that does nothing here.
        if (menuItem.getItemId() == android.R.id.home) finish();
        return true;
    }
}
