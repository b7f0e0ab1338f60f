// Stand-in for the rating-prompt library (Amplify, not served here): opens the app's store page.
package com.github.stkent.amplify.feedback;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.github.stkent.amplify.IApp;
import com.github.stkent.amplify.IDevice;
import com.github.stkent.amplify.IEnvironment;

public class GooglePlayStoreFeedbackCollector implements IFeedbackCollector {
    @Override
    public boolean collectFeedback(Activity activity, IApp app, IEnvironment environment, IDevice device) {
        String id = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
        }
        return true;
    }
}
