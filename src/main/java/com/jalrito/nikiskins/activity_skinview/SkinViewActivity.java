/*
 * Shows the Skin passed under "skinObj": Picasso loads its picture, and Volley fetches its PNG for
 * a SkinRenderer on a GLSurfaceView. The favourite button stores the skin, and the download button
 * opens a DownloadDialog whose choice comes back to download. download may spend diamonds, fetches
 * the PNG again, writes it to the public Pictures folder and registers it with the media scanner.
 * It then either confirms with a toast or opens an app. The GL view pauses and resumes with the
 * activity.
 */
package com.jalrito.nikiskins.activity_skinview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.jalrito.nikiskins.App;
import com.jalrito.nikiskins.R;
import com.jalrito.nikiskins.activity_skinrender.SkinRenderer;
import com.jalrito.nikiskins.model.Skin;
import com.jalrito.nikiskins.prefs.CommonUtils;
import com.jalrito.nikiskins.prefs.FavoriteStore;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * One skin: its title, picture and 3D preview, with favourite and download buttons.
 */
public class SkinViewActivity extends AppCompatActivity {
    Skin skin;
    private GLSurfaceView renderView;
    private DownloadDialog downloadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skinview);
        // Every later line and handler reads skin without a null check, so the intent must carry
        // one.
        skin = (Skin) getIntent().getSerializableExtra("skinObj");
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_nav_back_white_24dp);
        // A gold skin shows its price in diamonds, unless the list that opened it says not to.
        toolbar.setTitle(skin.getGold() > 0 && getIntent().getBooleanExtra("showGoldTitle", false)
                ? getString(R.string.gold_title, skin.getTitle(), skin.getGold()) : skin.getTitle());
        setSupportActionBar(toolbar);

        Picasso.get().load(skin.getImageUrl()).into((ImageView) findViewById(R.id.skinImage));
        final SkinRenderer renderer = new SkinRenderer();
        renderView = findViewById(R.id.skinRender);
        renderView.setRenderer(renderer);
        // A model of exactly "Alex" picks slim arms, and any other value, null included, picks
        // wide ones; setSkin is synchronized, so calling it from the response thread is allowed.
        fetchSkin(bitmap -> renderer.setSkin(bitmap, "Alex".equals(skin.getModel())));

        findViewById(R.id.favoriteButton).setOnClickListener(v -> {
            // add replaces a stored skin with the same id, so pressing the button twice still
            // keeps one entry.
            new FavoriteStore(this).add(skin);
            Toast.makeText(this, R.string.favorite_added, Toast.LENGTH_SHORT).show();
        });
        // A download dialog kept through a rotation reports the choice to this activity.
        downloadDialog = (DownloadDialog) getSupportFragmentManager().findFragmentByTag("DialogDownload");
        if (downloadDialog != null) DownloadDialog.setListener(this::download);
        // Each click makes a new dialog and overwrites the field, so download dismisses the most
        // recent one; any gold above zero marks the download as priced.
        findViewById(R.id.downloadButton).setOnClickListener(v -> {
            downloadDialog = DownloadDialog.newInstance(skin.getGold() > 0, this::download);
            downloadDialog.show(getSupportFragmentManager(), "DialogDownload");
        });
    }

    /** The dialog spends the price only on its first choice; without enough diamonds it closes, so the next one pays again. */
    private void download(boolean isPremium, final int choice) {
        // Only a priced download calls spendDiamonds, and a false result stops before anything is
        // fetched or written.
        if (isPremium && !App.spendDiamonds(this, skin.getGold())) {
            Toast.makeText(this, R.string.not_enough_diamonds, Toast.LENGTH_LONG).show();
            downloadDialog.dismiss();
            return;
        }
        // The PNG is fetched again here and not taken from onCreate's fetch; everything below runs
        // in the response callback.
        fetchSkin(bitmap -> {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // The name comes from the id, so downloading id 42 twice writes skin_42.png both
            // times, replacing the first file.
            File file = new File(dir, "skin_" + skin.getId() + ".png");
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value 100 is ignored.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                // Returning here skips both the media scan and the follow-up action.
                Toast.makeText(this, R.string.save_failed, Toast.LENGTH_LONG).show();
                return;
            }
            MediaScannerConnection.scanFile(this, new String[]{file.getPath()}, new String[]{"image/png"}, null);
            // Choice 1 only shows a toast, choice 2 opens the first package, and any other value
            // opens the second.
            if (choice == 1)
                Toast.makeText(this, R.string.skin_saved, Toast.LENGTH_SHORT).show();
            else
                openApp(choice == 2 ? "com.mojang.minecraftpe" : "com.mojang.minecrafttrialpe");
        });
    }

    /** Opens the game's app, or its store page when it is not installed. */
    private void openApp(String packageName) {
        Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
        try {
            // getLaunchIntentForPackage gives null when the package is not installed, so the store
            // page opens instead.
            startActivity(intent != null ? intent : new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            // Used when no app handles market links; it opens the same page on the web.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /** Downloads the skin's PNG; a failure tells the user there is no connection. */
    private void fetchSkin(Response.Listener<Bitmap> listener) {
        // With maximum width and height both 0 the image keeps its full size, and ARGB_8888 keeps
        // the alpha that the renderer's alpha test needs.
        CommonUtils.requestQueue(this).add(new ImageRequest(skin.getSkinUrl(), listener, 0, 0,
                ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888,
                error -> Toast.makeText(this, R.string.no_internet_title, Toast.LENGTH_LONG).show()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // GLSurfaceView must follow the activity's lifecycle; after a pause a new context triggers
        // SkinRenderer's re-upload.
        renderView.onResume();
    }

    @Override
    protected void onPause() {
        renderView.onPause();
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Returns true for every item, including items it does not handle.
        if (menuItem.getItemId() == android.R.id.home) finish();
        return true;
    }
}
