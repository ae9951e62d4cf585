// Stand-in for the Adobe Mobile SDK's com.adobe.marketing.mobile.Analytics (SDK not served): only the
// extension class MobileCore.registerExtensions takes, and the tracking identifier look-up.
package com.adobe.marketing.mobile;

public final class Analytics {
    private Analytics() {
    }

    public static final Class<? extends Extension> EXTENSION = AnalyticsExtension.class;

    static final class AnalyticsExtension extends Extension {
    }

    /** No Analytics server in this build, so there is no tracking identifier: the callback gets null. */
    public static void getTrackingIdentifier(AdobeCallback<String> callback) {
        if (callback instanceof AdobeCallbackWithError) {
            ((AdobeCallbackWithError<String>) callback).fail(AdobeError.EXTENSION_NOT_INITIALIZED);
        } else if (callback != null) {
            callback.call(null);
        }
    }
}
