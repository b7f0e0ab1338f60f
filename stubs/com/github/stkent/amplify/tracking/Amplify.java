// Stand-in for the rating-prompt library (Amplify, not served here): counts launches, decides when
// to prompt, and hands the user's answer to the feedback collectors.
package com.github.stkent.amplify.tracking;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.github.stkent.amplify.feedback.IFeedbackCollector;
import com.github.stkent.amplify.prompt.DefaultLayoutPromptView;

public class Amplify {
    private static final long WEEK = 7 * 24 * 60 * 60 * 1000L;
    private static Amplify sharedInstance;
    private final Application application;
    private final SharedPreferences prefs;
    private IFeedbackCollector[] positiveCollectors = {}, criticalCollectors = {};
    private boolean defaultRules;

    private Amplify(Application application) {
        this.application = application;
        prefs = application.getSharedPreferences("amplify", Context.MODE_PRIVATE);
        // Each start of the app is a launch; the first one starts the wait.
        prefs.edit().putInt("launches", prefs.getInt("launches", 0) + 1)
                .putLong("since", prefs.getLong("since", System.currentTimeMillis())).apply();
    }

    public static Amplify initSharedInstance(Application application) {
        sharedInstance = new Amplify(application);
        return sharedInstance;
    }

    public static Amplify getSharedInstance() {
        return sharedInstance;
    }

    public Amplify setPositiveFeedbackCollectors(IFeedbackCollector... collectors) {
        positiveCollectors = collectors;
        return this;
    }

    public Amplify setCriticalFeedbackCollectors(IFeedbackCollector... collectors) {
        criticalCollectors = collectors;
        return this;
    }

    /**
     * Prompts only from the 3rd launch, a week after the first one (or after "not right now"), and
     * never again once the user gave feedback.
     */
    public Amplify applyAllDefaultRules() {
        defaultRules = true;
        return this;
    }

    public void promptIfReady(DefaultLayoutPromptView promptView) {
        if (defaultRules && (prefs.getInt("launches", 0) < 3 || prefs.getBoolean("answered", false)
                || System.currentTimeMillis() - prefs.getLong("since", 0) < WEEK)) return;
        promptView.show(appName(), this);
    }

    /**
     * The prompt's last answer: agreeing hands it to the first collector that takes it; declining
     * waits another week.
     */
    public void onAnswer(Activity activity, boolean positive, boolean agreed) {
        if (!agreed) {
            prefs.edit().putLong("since", System.currentTimeMillis()).apply();
            return;
        }
        prefs.edit().putBoolean("answered", true).apply();
        for (IFeedbackCollector collector : positive ? positiveCollectors : criticalCollectors) {
            if (collector.collectFeedback(activity, this::appName, () -> Build.VERSION.SDK_INT,
                    () -> Build.MODEL)) break;
        }
    }

    private String appName() {
        return application.getApplicationInfo().loadLabel(application.getPackageManager()).toString();
    }
}
