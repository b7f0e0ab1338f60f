// Stand-in for the OneSignal push SDK (no push service here): init only records its options.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    public enum OSInFocusDisplayOption { None, InAppAlert, Notification }

    private static Builder initialized;

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    /** The options of the last init, or null before any. */
    public static Builder getInitialized() {
        return initialized;
    }

    public static class Builder {
        final Context context;
        public OSInFocusDisplayOption displayOption = OSInFocusDisplayOption.InAppAlert;
        public boolean unsubscribeWhenDisabled;

        Builder(Context context) {
            this.context = context;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            displayOption = option;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            unsubscribeWhenDisabled = unsubscribe;
            return this;
        }

        public void init() {
            initialized = this;
        }
    }
}
