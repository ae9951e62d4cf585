// Stand-in for the Adobe Mobile SDK's com.adobe.marketing.mobile.Identity (SDK not served): only the
// extension class MobileCore.registerExtensions takes, the ECID look-up and identifier sync.
package com.adobe.marketing.mobile;

public final class Identity {
    private Identity() {
    }

    public static final Class<? extends Extension> EXTENSION = IdentityExtension.class;

    static final class IdentityExtension extends Extension {
    }

    /** No Adobe identity service in this build, so no ECID can be had: the callback gets null. */
    public static void getExperienceCloudId(AdobeCallback<String> callback) {
        if (callback instanceof AdobeCallbackWithError) {
            ((AdobeCallbackWithError<String>) callback).fail(AdobeError.EXTENSION_NOT_INITIALIZED);
        } else if (callback != null) {
            callback.call(null);
        }
    }

    /** The identifiers are not synced anywhere (no identity service). */
    public static void syncIdentifiers(java.util.Map<String, String> identifiers, VisitorID.AuthenticationState authenticationState) {
    }
}
