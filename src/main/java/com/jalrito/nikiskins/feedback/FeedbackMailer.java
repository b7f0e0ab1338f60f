package com.jalrito.nikiskins.feedback;

import com.github.stkent.amplify.IApp;
import com.github.stkent.amplify.IDevice;
import com.github.stkent.amplify.IEnvironment;

/**
 * Overrides of b and a shape the feedback message; b builds the subject line from crashInfo.getName().
 */
public class FeedbackMailer extends com.github.stkent.amplify.feedback.DefaultEmailFeedbackCollector {
    public FeedbackMailer(String... mailToLocation) {
        super(mailToLocation);
    }

    @Override
    protected String getSubjectLine(IApp crashInfo, IEnvironment crashReportData, IDevice userCommentInput) {
        return crashInfo.getName() + " Android App Feedback";
    }

    @Override
    protected String getBody(IApp crashInfo, IEnvironment crashReportData, IDevice userCommentInput) {
        // Returning null here leaves this part of the message to the superclass's handling.
        return null;
    }
}
