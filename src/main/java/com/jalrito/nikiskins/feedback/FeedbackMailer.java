package com.jalrito.nikiskins.feedback;

import c.b.a.a.d_2;
import c.b.a.a.e_2;
import c.b.a.a.f;

/**
 * Overrides of b and a shape the feedback message; b builds the subject line from crashInfo.d().
 */
public class FeedbackMailer extends c.b.a.a.k.a_2 {
    public FeedbackMailer(String... mailToLocation) {
        super(mailToLocation);
    }

    @Override
    protected String b(d_2 crashInfo, f crashReportData, e_2 userCommentInput) {
        return crashInfo.d() + " Android App Feedback";
    }

    @Override
    protected String a(d_2 crashInfo, f crashReportData, e_2 userCommentInput) {
        // Returning null here leaves this part of the message to the superclass's handling.
        return null;
    }
}
