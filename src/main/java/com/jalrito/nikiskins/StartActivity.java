/*
 * Shows a splash screen for about half a second on a worker thread, then opens MainActivity and
 * closes itself, unless the splash is already finishing or destroyed.
 */
package com.jalrito.nikiskins;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.content.ContextCompat;

import com.jalrito.nikiskins.activity_main.MainActivity;

public class StartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before setContentView adds content.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // setStatusBarColor exists only from API 21, and the system-bar-backgrounds flag is needed
        // for the colour to be drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(StartActivity.this, R.color.colorPrimaryDark));
        }

        Thread background = new Thread() {
            public void run() {
                try {
                    // The counter grows by 100 per 50 ms sleep, so the loop runs 10 times and
                    // waits about 500 ms in total.
                    int sleepTime = 0;
                    while (sleepTime < 1000) {
                        sleep(50);
                        sleepTime += 100;
                    }
                } catch (InterruptedException e) {
                    // interrupted: open the main screen right away
                } finally {
                    // A splash that was left (back) or re-created (rotation) opens nothing; the
                    // re-created one has its own thread.
                    if (!isFinishing() && !isDestroyed()) {
                        // startActivity and finish are called here from the worker thread, not the
                        // UI thread.
                        Intent i = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(i);
                        finish();
                    }
                }
            }
        };
        background.start();
    }
}
