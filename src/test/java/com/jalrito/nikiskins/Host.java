package com.jalrito.nikiskins;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import skinserver.SkinServer;

/**
 * The host's part, shared by the tests and the launcher: the stub skin server on 127.0.0.1 with the
 * app pointed at it, Picasso's provider, and the launcher activity driven to MainActivity.
 */
public final class Host {
    /**
     * One server per test JVM; later starts reuse it.
     */
    private static SkinServer server;

    public static SkinServer start() throws Exception {
        if (server == null) {
            server = new SkinServer(Paths.get("stubs/skinserver/skins.tsv"));
            // Port 0 takes any free port, and the resulting URL is published in skinserver.url.
            server.start(0);
            System.setProperty("skinserver.url", server.url());
        }
        // An earlier test may have taken the server down; every start brings it back up.
        server.setDown(false);
        // Registered by hand so Picasso has its context before any image loads.
        Robolectric.setupContentProvider(PicassoProvider.class);
        return server;
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            // Posted callbacks run only when the paused main looper is idled; the sleep gives the
            // server and network threads time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Runs the main looper until the list shows items and returns it. */
    public static RecyclerView awaitList(Activity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Child views too, so rows are bound and laid out, not just counted.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return list;
    }

    /** Starts the manifest's launcher activity and returns the activity it opens once it shows. */
    public static Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Whatever the manifest marks as launcher, so renaming the start screen needs no change
        // here.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity start = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), main)
                .setup().get();
        Intent[] next = new Intent[1];
        // The activity the launcher starts is only recorded, not created; wait for its intent,
        // then build it from that intent.
        idleUntil(() -> (next[0] = shadowOf(start).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0])
                .setup().get();
    }
}
