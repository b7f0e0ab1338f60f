// Stand-in for the rating-prompt library (Amplify, not served here): the prompt's questions.
package com.github.stkent.amplify.prompt;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.github.stkent.amplify.tracking.interfaces.IEventListener;

public class DefaultLayoutPromptView extends FrameLayout {
    public DefaultLayoutPromptView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addPromptEventListener(IEventListener listener) {
    }
}
