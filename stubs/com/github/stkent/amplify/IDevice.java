// Stand-in for the rating-prompt library (Amplify, not served here): the device.
package com.github.stkent.amplify;

public interface IDevice {
    String getModel();
}
