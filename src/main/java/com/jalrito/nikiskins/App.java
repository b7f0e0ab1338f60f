/*
 * Keeps app-wide state in static fields that other classes read and write, and loads that state
 * from default shared preferences when the process starts. onCreate restores consent status,
 * content rating, age, age-checked flag and diamond count. It then sets up Amplify feedback
 * collectors and OneSignal, and asks AdConfig to fetch its configuration. addDiamond and
 * spendDiamonds change the in-memory diamond count and write it back under the "diamonds" key, so
 * the field and the stored value stay in step.
 */
package com.jalrito.nikiskins;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.multidex.MultiDexApplication;

import com.github.stkent.amplify.feedback.IFeedbackCollector;
import com.github.stkent.amplify.tracking.Amplify;

import com.jalrito.nikiskins.prefs.CommonUtils;
import com.jalrito.nikiskins.feedback.FeedbackMailer;
import com.jalrito.nikiskins.prefs.init.AdConfig;
import com.onesignal.OneSignal;

import java.util.ArrayList;

public class App extends MultiDexApplication {
    public static boolean diamondsChanged;
    public static int consentStatus;
    public static String contentRating;
    public static int userAge;
    public static boolean ageChecked;
    public static ArrayList<String> items;
    public static int diamonds;
    public static int sortType;

    /**
     * Counts up with no upper bound; apply() writes in the background, so the stored value can
     * briefly trail the field.
     */
    public static void addDiamond(Context context) {
        diamonds++;
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("diamonds", diamonds).apply();
    }

    /**
     * Returns false and changes nothing when the balance is short: with 3 diamonds, spending 5
     * fails, while spending 3 succeeds and leaves 0.
     */
    public static boolean spendDiamonds(Context context, int amount) {
        if (diamonds >= amount) {
            diamonds -= amount;
            // Tells DiamondActivity.onResume to redraw its badge after a purchase made elsewhere.
            diamondsChanged = true;
            androidx.preference.PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("diamonds", diamonds).apply();
            return true;
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        sortType = 0;

        SharedPreferences sharedPref = androidx.preference.PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        App.consentStatus = sharedPref.getInt("consent_status", 0);
        App.contentRating = sharedPref.getString("content_rating", null);
        App.userAge = sharedPref.getInt("user_age", 0);
        App.ageChecked = sharedPref.getBoolean("age_checked", false);

        // An age of 0 means none was given; when an age exists but no rating was saved, the rating
        // is derived from the age now.
        if(App.contentRating == null && App.userAge > 0) {
            CommonUtils.saveContentRating(sharedPref, App.userAge);
        }

        Amplify amplify = Amplify.initSharedInstance(this);
        amplify.setPositiveFeedbackCollectors(new IFeedbackCollector[]{new com.github.stkent.amplify.feedback.GooglePlayStoreFeedbackCollector()});
        amplify.setCriticalFeedbackCollectors(new IFeedbackCollector[]{new FeedbackMailer("contact@mail.example")});
        amplify.applyAllDefaultRules();

        // Starts empty on every process start; nothing here restores it from preferences.
        items = new ArrayList<>();

        diamonds = sharedPref.getInt("diamonds", 0);

        OneSignal.Builder builder = OneSignal.startInit(this);
        builder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.None);
        builder.unsubscribeWhenNotificationsAreDisabled(true);
        builder.init();

        AdConfig.fetchConfig(getApplicationContext());

        // Sends the stored age at startup whenever an age exists and the age_checked flag read
        // above is still false.
        if(!App.ageChecked && App.userAge > 0) {
            CommonUtils.sendAgeData(getApplicationContext(), App.userAge);
        }
    }
}
