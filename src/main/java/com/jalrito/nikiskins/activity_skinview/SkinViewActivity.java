package com.jalrito.nikiskins.activity_skinview;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jalrito.nikiskins.R;
import com.jalrito.nikiskins.model.Skin;

/**
 * One skin: its title, picture and 3D preview, with favourite and download buttons.
 */
public class SkinViewActivity extends AppCompatActivity {
    Skin skin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skinview);
        skin = (Skin) getIntent().getSerializableExtra("skinObj");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(skin.getTitle());
        setSupportActionBar(toolbar);
    }
}
