/*
 * Runs the main screen: a navigation drawer swaps skin list fragments into one container, while
 * the toolbar's search and sort menu forwards to whichever BaseListFragment is there now. Search
 * state survives menu rebuilds through keepSearchCollapsed and searchQuery, which the menu
 * listeners, onNavigationItemSelected and onPause all update. Ads follow consent: onCreate builds
 * the banner view, and initAds runs at once if App.consentStatus is nonzero, or else after the age
 * dialog from onResume answers. Only its completion callback creates adManager, whose null value
 * the other ad methods treat as ads not started. Back presses close the drawer, then the search,
 * then ask before exiting.
 */
package com.jalrito.nikiskins.activity_main;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import androidx.transition.TransitionManager;
import androidx.transition.Transition;

import com.github.stkent.amplify.prompt.DefaultLayoutPromptView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.jalrito.nikiskins.App;
import com.jalrito.nikiskins.R;
import com.jalrito.nikiskins.activity_diamond.DiamondActivity;
import com.jalrito.nikiskins.activity_faq.FaqActivity;
import com.jalrito.nikiskins.activity_main.skinlists.AlexListFragment;
import com.jalrito.nikiskins.activity_main.skinlists.FavoriteFragment;
import com.jalrito.nikiskins.activity_main.skinlists.HomeListFragment;
import com.jalrito.nikiskins.activity_main.skinlists.NewVersionListFragment;
import com.jalrito.nikiskins.activity_main.skinlists.OldVersionListFragment;
import com.jalrito.nikiskins.activity_main.skinlists.RandomListFragment;
import com.jalrito.nikiskins.activity_main.skinlists.SteveListFragment;
import com.jalrito.nikiskins.agedialog.AgeDialogFragment;
import com.jalrito.nikiskins.prefs.CommonUtils;
import com.jalrito.nikiskins.prefs.init.InterstitialManager;
import com.jalrito.nikiskins.search.SearchViewStyler;
import com.jalrito.nikiskins.privacy.PrivacyActivity;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * When false, onCreateOptionsMenu reopens the search box and refills the saved text. It is set
     * true on first launch, on drawer navigation and when search collapses, and false when search
     * expands. It is not saved, so after recreation from saved state it keeps its default false.
     */
    private boolean keepSearchCollapsed;

    Toolbar toolbar;
    NavigationView navigationView;
    SearchView searchView;

    /**
     * Text copied from the search box in onPause and put back when the menu is rebuilt with search
     * open; collapsing the search resets it to an empty string.
     */
    String searchQuery;

    AdView adView;
    /**
     * Stays null until Mobile Ads finishes initializing; onConfigurationChanged and refreshAds
     * check it to know whether ads have started.
     */
    InterstitialManager adManager;

    public LinearLayout mainLayout;
    LinearLayout adsContainer;

    /**
     * Converts the screen width from pixels to density-independent pixels for an anchored adaptive
     * banner, whose height depends on orientation. Example: 1080 px at density 2.625 gives 411.43,
     * which is cast down to 411 dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void initAds () {
        // Initialization is asynchronous. The request configuration for App.userAge is applied in
        // the callback, before any ad is requested, and each call, such as one after a consent
        // change, builds a new InterstitialManager.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                RequestConfiguration requestConfiguration = CommonUtils.createRequestConfiguration(App.userAge);
                MobileAds.setRequestConfiguration(requestConfiguration);
                adManager = new InterstitialManager(MainActivity.this);
                loadAds();
            }
        });
    }

    private void loadAds () {
        // Needs both adView and adManager; it is reached only after adManager has been created.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adManager.loadAd();
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected (MenuItem menuItem) {
        // Set first so that any menu rebuild caused by the new fragment keeps search closed; it is
        // set even for the entries that open another activity.
        keepSearchCollapsed = true;
        String tag = null;
        FragmentTransaction transaction;
        BaseListFragment fragment;
        int id = menuItem.getItemId();

        if (id == R.id.nav_home) {
            toolbar.setTitle(getString(R.string.nav_home));
            transaction = getSupportFragmentManager().beginTransaction();
            fragment = HomeListFragment.newInstance();
            // The home tag matches the one onCreate uses for the first fragment.
            tag = "HomeFragment";
            transaction.replace(R.id.fragmentContainer, fragment, tag);
            transaction.commit();

        } else if (id == R.id.nav_random) {
            toolbar.setTitle(getString(R.string.nav_random));
            transaction = getSupportFragmentManager().beginTransaction();
            fragment = RandomListFragment.newInstance();
            tag = "RandomFragment";
            transaction.replace(R.id.fragmentContainer, fragment, tag);
            transaction.commit();

        } else if (id == R.id.nav_my_favorite) {
            toolbar.setTitle(getString(R.string.nav_my_favorite));
            transaction = getSupportFragmentManager().beginTransaction();
            fragment = FavoriteFragment.newInstance();
            tag = "FavoriteFragment";
            transaction.replace(R.id.fragmentContainer, fragment, tag);
            transaction.commit();

        } else if (id == R.id.nav_ver_old) {
            toolbar.setTitle(getString(R.string.nav_type_old));
            transaction = getSupportFragmentManager().beginTransaction();
            fragment = OldVersionListFragment.newInstance();
            tag = "VersOldFragment";
            transaction.replace(R.id.fragmentContainer, fragment, tag);
            transaction.commit();

        } else if (id == R.id.nav_ver_new) {
            toolbar.setTitle(getString(R.string.nav_type_new));
            transaction = getSupportFragmentManager().beginTransaction();
            fragment = NewVersionListFragment.newInstance();
            tag = "VersNewFragment";
            transaction.replace(R.id.fragmentContainer, fragment, tag);
            transaction.commit();

        } else if (id == R.id.nav_model_steve) {
            toolbar.setTitle(getString(R.string.nav_model_steve));
            transaction = getSupportFragmentManager().beginTransaction();
            fragment = SteveListFragment.newInstance();
            tag = "ModSteveFragment";
            transaction.replace(R.id.fragmentContainer, fragment, tag);
            transaction.commit();

        } else if (id == R.id.nav_model_alex) {
            toolbar.setTitle(getString(R.string.nav_model_alex));
            transaction = getSupportFragmentManager().beginTransaction();
            fragment = AlexListFragment.newInstance();
            tag = "ModAlexFragment";
            transaction.replace(R.id.fragmentContainer, fragment, tag);
            transaction.commit();

        } else if (id == R.id.nav_gold) {
            // The last two entries open a separate activity and leave the container fragment and
            // toolbar title unchanged.
            Intent intent = new Intent(this, DiamondActivity.class);
            startActivity(intent);
            // overridePendingTransition must follow startActivity to apply the slide to this
            // transition.
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

        } else if (id == R.id.nav_help) {
            Intent intent = new Intent(this, FaqActivity.class);
            startActivity(intent);
        }
        // The drawer closes after every choice, and returning true marks the tapped item as
        // selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        final DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        // Order of precedence: an open drawer closes first, then an expanded search box collapses,
        // and only then is the exit confirmation shown.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) drawerLayout.closeDrawer(GravityCompat.START);
        else  {
            if (searchView != null && !searchView.isIconified()) searchView.setIconified(true);
            else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.app_name));
                builder.setIcon(R.mipmap.ic_launcher);
                builder.setMessage(getString(R.string.exit_dialog));
                builder.setPositiveButton(getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                });
                // The No button has no action of its own; the dialog dismisses itself on either
                // button.
                builder.setNegativeButton(getString(R.string.btn_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
                builder.show();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Runs only once ads have started. An AdView's size can be set just once, so a fresh
        // banner replaces the old one with the size for the new orientation and loads again. The
        // old view is removed and destroyed before its replacement is added.
        if (adManager != null) {
            adsContainer.removeView(adView);
            adView.destroy();
            adView = new AdView(this);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            adsContainer.addView(adView);
            adView.setAdSize(getAdSize());
            loadAds();
        }

        // Runs even when ads have not started, resizing the toolbar for the new configuration.
        if (toolbar == null) return;
        // The dimension is looked up by name, so the value for the current configuration is read
        // in pixels. If no dimen has that name, the id is 0 and getDimension throws.
        float px = getResources().getDimension(getResources().getIdentifier("toolbar_height", "dimen", getPackageName()));

        // The cast holds only while the toolbar's parent is an AppBarLayout.
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
        layoutParams.height = (int) px;
        toolbar.setLayoutParams(layoutParams);
        toolbar.requestLayout();

        // Child params are changed in place, and the layout already requested above applies the
        // new vertical centring.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            Toolbar.LayoutParams tlp = (Toolbar.LayoutParams) toolbar.getChildAt(i).getLayoutParams();
            tlp.gravity = Gravity.CENTER_VERTICAL;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mainLayout = findViewById(R.id.mainLayout);

        // The banner view is created in code before initAds can run, because loadAds uses it as
        // soon as initialization completes.
        adsContainer = findViewById(R.id.adsContainer);
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adsContainer.addView(adView);
        adView.setAdSize(getAdSize());

        // A value of 0 is the state in which onResume shows the age dialog; any other value means
        // consent was given earlier, so ads start right away.
        if (App.consentStatus != 0) initAds();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Only on a fresh start, not after recreation: search starts closed and the rating prompt
        // is offered.
        if (savedInstanceState == null) {
            keepSearchCollapsed = true;
            final LinearLayout appiraterCard = findViewById(R.id.appiraterCard);
            DefaultLayoutPromptView layoutCustomPromptView = findViewById(R.id.prompt_view);

            // show the rating card only while the prompt is visible
            layoutCustomPromptView.addPromptEventListener(new com.github.stkent.amplify.tracking.interfaces.IEventListener() {
                @Override
                public void notifyEventTriggered(com.github.stkent.amplify.tracking.interfaces.IEvent promptEvent) {
                    if (promptEvent == com.github.stkent.amplify.tracking.PromptViewEvent.PROMPT_SHOWN) {
                        appiraterCard.setVisibility(View.VISIBLE);
                    } else if (promptEvent == com.github.stkent.amplify.tracking.PromptViewEvent.PROMPT_DISMISSED) {
                        appiraterCard.setVisibility(View.GONE);
                    }
                }
            });
            // promptIfReady leaves display up to the shared Amplify instance's own rules, so the
            // prompt and its card may not appear at all.
            com.github.stkent.amplify.tracking.Amplify.getSharedInstance().promptIfReady(layoutCustomPromptView);
        }

        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        // Passing the toolbar makes the toggle show the drawer icon in it; syncState matches that
        // icon to the drawer's current open state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        this.navigationView = findViewById(R.id.nav_view);
        navigationView.getMenu().getItem(0).setChecked(true);
        navigationView.setNavigationItemSelectedListener(this);

        MenuItem diamonds = navigationView.getMenu().findItem(R.id.nav_gold);
        // SRC_IN keeps the diamond icon's shape and fills it with the diamond colour.
        diamonds.getIcon().setColorFilter(ContextCompat.getColor(this, R.color.diamond), PorterDuff.Mode.SRC_IN);

        // After recreation the FragmentManager restores the previous list into the container, so
        // the home list is added only when the container is empty, avoiding a second fragment on
        // top.
        if (getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragmentContainer, HomeListFragment.newInstance(), "HomeFragment");
            transaction.commit();
        }

        // A consent dialog restored with this activity reports to it, not to the one that opened
        // it; a first answer always differs from the unset age, so it starts the ads.
        if (getSupportFragmentManager().findFragmentByTag("DialogAge") != null)
            AgeDialogFragment.setListener(needsReload -> { if (needsReload) initAds(); });
    }

    @Override
    public boolean onCreateOptionsMenu (Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Every fragment placed in the container must extend BaseListFragment or this cast throws.
        // The collapse listener below keeps this instance, while the query listeners look the
        // fragment up on each call.
        final BaseListFragment current = (BaseListFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        final MenuItem menuSearch = menu.findItem(R.id.action_search);
        MenuItem menuSort = menu.findItem(R.id.action_sort);

        searchView = (SearchView) menuSearch.getActionView();
        SearchViewStyler searcherStyler = new SearchViewStyler();
        searcherStyler.setBackground(R.drawable.bg_search_view);
        searcherStyler.setIcon(R.drawable.ic_search_white_24dp, false, true);
        searcherStyler.setTextColor(R.color.text_dark);
        searcherStyler.setHintColor(R.color.text_hint);
        searcherStyler.setHintText(R.string.menu_action_search);
        searcherStyler.setCloseIcon(R.drawable.ic_close_black_24dp);
        searcherStyler.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        searcherStyler.apply(searchView);

        // The random and favourite lists get neither search nor sort, and no search listeners are
        // attached for them.
        if (current instanceof RandomListFragment || current instanceof FavoriteFragment) {
            menuSearch.setVisible(false);
            menuSort.setVisible(false);

        } else {
            menuSearch.setVisible(true);
            menuSort.setVisible(true);

            // Expansion and the restored text happen before this method attaches its expand and
            // query listeners, so these steps do not pass through the listeners set below. The
            // false argument restores the text without submitting it.
            if (!keepSearchCollapsed) {
                menuSearch.expandActionView();
                if (searchQuery != null) searchView.setQuery(searchQuery, false);
            }

            menuSearch.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {

                @Override
                public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                    // Uses the fragment captured when the menu was built. Clearing its search,
                    // setting the flag and emptying the saved text together make the next menu
                    // rebuild leave search closed and blank.
                    if (current != null) current.clearSearch();
                    keepSearchCollapsed = true;
                    searchQuery = "";
                    // A 50 ms AutoTransition on the toolbar animates its layout change, and
                    // returning true lets the collapse go ahead.
                    Transition transition = new androidx.transition.AutoTransition();
                    transition.setDuration(50);
                    TransitionManager.beginDelayedTransition(toolbar, transition);
                    return true;
                }

                @Override
                public boolean onMenuItemActionExpand(MenuItem menuItem) {
                    keepSearchCollapsed = false;
                    Transition transition = new androidx.transition.AutoTransition();
                    transition.setDuration(50);
                    TransitionManager.beginDelayedTransition(toolbar, transition);
                    return true;
                }
            });

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String query) {
                    BaseListFragment fragment = (BaseListFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
                    // Blank or whitespace-only text clears the search; otherwise the untrimmed
                    // text is passed on, so "  " clears and " red" filters with " red". Returning
                    // false leaves the SearchView's default submit handling in place.
                    if (fragment == null || TextUtils.isEmpty(query.trim())) {
                        if (fragment != null) fragment.clearSearch();
                    }
                    else fragment.filter(query);
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Runs on every keystroke with the same rule as submit, so the list filters
                    // while typing and emptying the box restores it.
                    BaseListFragment fragment = (BaseListFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
                    if (fragment == null || TextUtils.isEmpty(newText.trim())) {
                        if (fragment != null) fragment.clearSearch();
                    }
                    else fragment.filter(newText);
                    return false;
                }
            });
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem menuItem) {
        Intent intent;
        String packageName;
        BaseListFragment fragment = (BaseListFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // With the container empty, every item, including share and rate, is ignored but still
        // reported as handled.
        if (fragment == null) return true;

        switch (menuItem.getItemId()) {

            case R.id.sort_latest:
                menuItem.setChecked(true);
                // These numbers match App.sortType cases in onPrepareOptionsMenu, which
                // restores the checked sort item.
                fragment.sortBy(0);
                break;

            case R.id.sort_views:
                menuItem.setChecked(true);
                fragment.sortBy(1);
                break;

            case R.id.sort_downloads:
                menuItem.setChecked(true);
                fragment.sortBy(2);
                break;

            case R.id.sort_favorites:
                menuItem.setChecked(true);
                fragment.sortBy(3);
                break;

            case R.id.weekly_top:
                menuItem.setChecked(true);
                fragment.sortBy(4);
                break;

            case R.id.action_consent:
                AgeDialogFragment ageDialogFragment = AgeDialogFragment.newInstance(new AgeDialogFragment.ConsentListener() {
                    @Override
                    public void onConsent(boolean needsReload) {
                        // After the user changes consent, ads restart with a request configuration
                        // for the new age, only when the dialog reports true.
                        if (needsReload) initAds();
                    }
                });
                // The tag "DialogAge" is the one onCreate and onResume look up to find this
                // dialog.
                ageDialogFragment.show(getSupportFragmentManager(), "DialogAge");
                break;

            case R.id.action_privacy:
                intent = new Intent(this, PrivacyActivity.class);
                startActivity(intent);
                break;

            case R.id.action_more_apps:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.play_more_apps)));
                startActivity(intent);
                break;

            case R.id.action_share:
                intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // The shared text is the resource message followed by this app's store URL, built
                // from the package name.
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_link_text) +
                        " https://play.google.com/store/apps/details?id=" + getPackageName());
                intent.setType("text/plain");
                // createChooser lets the user pick the target app each time rather than using a
                // default.
                startActivity(Intent.createChooser(intent, getString(R.string.send_via_title)));
                break;

            case R.id.action_rate:
                packageName = getPackageName();
                try {
                    // The market: scheme opens the store app; if no activity handles it, the web
                    // URL opens instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                }
                break;
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs before each display of the menu and checks the sort item that matches App.sortType;
        // a value outside 0 to 4 leaves the checks as they are.
        switch (App.sortType) {

            case 0:
                menu.findItem(R.id.sort_latest).setChecked(true);
                break;

            case 1:
                menu.findItem(R.id.sort_views).setChecked(true);
                break;

            case 2:
                menu.findItem(R.id.sort_downloads).setChecked(true);
                break;

            case 3:
                menu.findItem(R.id.sort_favorites).setChecked(true);
                break;

            case 4:
                menu.findItem(R.id.weekly_top).setChecked(true);
                break;
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onPause() {
        if (searchView != null) {
            // The text is saved before the listener is removed so onCreateOptionsMenu can restore
            // it; with the listener gone, later text changes on this view reach no fragment.
            searchQuery = searchView.getQuery().toString();
            searchView.setOnQueryTextListener(null);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        if (fragment instanceof HomeListFragment) toolbar.setTitle(getString(R.string.nav_home));
        // Until consent is recorded, the age dialog is offered on every resume; the tag check
        // prevents a second copy when one is already showing or was restored with the activity.
        if (App.consentStatus == 0) {

            if (getSupportFragmentManager().findFragmentByTag("DialogAge") != null) return;

            AgeDialogFragment ageDialogFragment = AgeDialogFragment.newInstance(new AgeDialogFragment.ConsentListener() {
                @Override
                public void onConsent(boolean needsReload) {
                    // Unlike the menu's consent callback, this one starts ads whatever needsReload
                    // reports.
                    initAds();
                }
            });
            ageDialogFragment.show(getSupportFragmentManager(), "DialogAge");
        }
    }

    public void refreshAds () {
        // Does nothing until ads have been initialized; after that, each call asks the
        // interstitial manager to show its ad.
        if (adManager == null) return;
        adManager.showAd();
    }
}
