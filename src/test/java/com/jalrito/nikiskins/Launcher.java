package com.jalrito.nikiskins;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (not part of the test suite): starts the app from its launcher
 * activity against the stub skin server and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() throws Exception {
        // The server starts first so the app's first request reaches it.
        System.out.println("Skin server: " + Host.start().url());
        Activity activity = Host.launch();
        // Waits for laid-out rows so the printed titles are already bound.
        RecyclerView list = Host.awaitList(activity);
        System.out.println("Activity: " + activity.getClass().getSimpleName());
        System.out.println("Title: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        System.out.println("Skins shown (" + list.getAdapter().getItemCount() + " loaded):");
        // Only the rows laid out on screen, which may be fewer than the items loaded.
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            System.out.println("  " + ((TextView) item.findViewById(R.id.skin_title)).getText());
        }
    }
}
