// Stand-in for the rating-prompt library (Amplify, not served here): takes the user's answer on.
package com.github.stkent.amplify.feedback;

import android.app.Activity;

import com.github.stkent.amplify.IApp;
import com.github.stkent.amplify.IDevice;
import com.github.stkent.amplify.IEnvironment;

public interface IFeedbackCollector {
    boolean collectFeedback(Activity activity, IApp app, IEnvironment environment, IDevice device);
}
