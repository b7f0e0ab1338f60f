// Stand-in for the rating-prompt library (Amplify, not served here): the prompt view's events.
package com.github.stkent.amplify.tracking;

import com.github.stkent.amplify.tracking.interfaces.IEvent;

public enum PromptViewEvent implements IEvent {
    PROMPT_SHOWN, PROMPT_DISMISSED
}
