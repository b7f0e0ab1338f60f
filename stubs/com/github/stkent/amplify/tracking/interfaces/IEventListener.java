// Stand-in for the rating-prompt library (Amplify, not served here): hears the prompt's events.
package com.github.stkent.amplify.tracking.interfaces;

public interface IEventListener {
    void notifyEventTriggered(IEvent event);
}
