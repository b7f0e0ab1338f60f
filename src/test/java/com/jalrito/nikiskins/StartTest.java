/*
 * Checks the whole start path. The launcher activity opens MainActivity titled Home, and its list
 * shows page 1 of the home list, fetched directly from the stub skin server, with item titles
 * matching the server's JSON in order.
 */
package com.jalrito.nikiskins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrito.nikiskins.activity_main.MainActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherOpensMainActivityWithTheHomeListFromTheServer() throws Exception {
        String server = Host.start().url();
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);

        Activity activity = Host.launch();
        assertTrue(activity instanceof MainActivity);
        assertEquals("Home", ((AppCompatActivity) activity).getSupportActionBar().getTitle().toString());

        RecyclerView list = Host.awaitList(activity);
        // page 1 of the home list, latest first, as HomeListFragment asks for it
        JSONArray page = new JSONArray(new Scanner(new URL(server + "/data?home&page=1&sort=0").openStream()).useDelimiter("\\A").next());
        // The list may fill in steps, so the test waits until the adapter holds exactly as many
        // items as the server page before comparing.
        Host.idleUntil(() -> list.getAdapter().getItemCount() == page.length());
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only attached children are compared. Each is matched through its adapter position,
            // since a child's index need not equal its position.
            int position = list.getChildAdapterPosition(list.getChildAt(i));
            TextView title = list.getChildAt(i).findViewById(R.id.skin_title);
            assertEquals(page.getJSONObject(position).getString("title"), title.getText().toString());
        }
    }
}
