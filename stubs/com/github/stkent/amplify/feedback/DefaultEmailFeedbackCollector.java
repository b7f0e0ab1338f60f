// Stand-in for the rating-prompt library (Amplify, not served here): writes a feedback e-mail to
// the given addresses; subclasses shape its subject and body.
package com.github.stkent.amplify.feedback;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.github.stkent.amplify.IApp;
import com.github.stkent.amplify.IDevice;
import com.github.stkent.amplify.IEnvironment;

public class DefaultEmailFeedbackCollector implements IFeedbackCollector {
    private final String[] recipients;

    public DefaultEmailFeedbackCollector(String... recipients) {
        this.recipients = recipients;
    }

    @Override
    public boolean collectFeedback(Activity activity, IApp app, IEnvironment environment, IDevice device) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, recipients);
        intent.putExtra(Intent.EXTRA_SUBJECT, getSubjectLine(app, environment, device));
        String body = getBody(app, environment, device);
        // A null body falls back to the device and environment summary.
        intent.putExtra(Intent.EXTRA_TEXT, body != null ? body : "Device: " + device.getModel()
                + "\nAndroid API: " + environment.getAndroidApiVersion() + "\n\n");
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    protected String getSubjectLine(IApp app, IEnvironment environment, IDevice device) {
        return app.getName() + " Feedback";
    }

    protected String getBody(IApp app, IEnvironment environment, IDevice device) {
        return null;
    }
}
