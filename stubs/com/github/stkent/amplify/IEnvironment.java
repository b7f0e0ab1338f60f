// Stand-in for the rating-prompt library (Amplify, not served here): the device's environment.
package com.github.stkent.amplify;

public interface IEnvironment {
    int getAndroidApiVersion();
}
