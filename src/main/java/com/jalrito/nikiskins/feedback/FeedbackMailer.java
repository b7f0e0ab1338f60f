package com.jalrito.nikiskins.feedback;

import com.github.stkent.amplify.IApp;
import com.github.stkent.amplify.IDevice;
import com.github.stkent.amplify.IEnvironment;

/**
 * Overrides of getSubjectLine and getBody shape the feedback message; the subject line is built from
 * app.getName().
 */
public class FeedbackMailer extends com.github.stkent.amplify.feedback.DefaultEmailFeedbackCollector {
    public FeedbackMailer(String... mailToLocation) {
        super(mailToLocation);
    }

    @Override
    protected String getSubjectLine(IApp app, IEnvironment environment, IDevice device) {
        return app.getName() + " Android App Feedback";
    }

    @Override
    protected String getBody(IApp app, IEnvironment environment, IDevice device) {
        // Returning null here leaves this part of the message to the superclass's handling.
        return null;
    }
}
