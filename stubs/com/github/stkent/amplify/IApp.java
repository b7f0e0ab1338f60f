// Stand-in for the rating-prompt library (Amplify, not served here): the app being rated.
package com.github.stkent.amplify;

public interface IApp {
    String getName();
}
