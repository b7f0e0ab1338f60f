// Stand-in for the rating-prompt library (Amplify, not served here): an event of the prompt.
package com.github.stkent.amplify.tracking.interfaces;

public interface IEvent {
}
