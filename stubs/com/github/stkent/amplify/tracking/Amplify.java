// Stand-in for the rating-prompt library (Amplify, not served here): decides when to prompt.
package com.github.stkent.amplify.tracking;

import android.app.Application;

import com.github.stkent.amplify.feedback.IFeedbackCollector;
import com.github.stkent.amplify.prompt.DefaultLayoutPromptView;

public class Amplify {
    private static Amplify sharedInstance;

    public static Amplify initSharedInstance(Application application) {
        sharedInstance = new Amplify();
        return sharedInstance;
    }

    public static Amplify getSharedInstance() {
        return sharedInstance;
    }

    public Amplify setPositiveFeedbackCollectors(IFeedbackCollector... collectors) {
        return this;
    }

    public Amplify setCriticalFeedbackCollectors(IFeedbackCollector... collectors) {
        return this;
    }

    public Amplify applyAllDefaultRules() {
        return this;
    }

    public void promptIfReady(DefaultLayoutPromptView promptView) {
    }
}
