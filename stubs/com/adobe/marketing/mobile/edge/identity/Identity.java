// Stand-in for the Adobe Mobile SDK's com.adobe.marketing.mobile.edge.identity.Identity (Edge Identity; SDK not served).
// There is no Adobe identity service in this build, so no ECID can be had: a callback that takes
// errors is told so, a plain callback gets null.
package com.adobe.marketing.mobile.edge.identity;

import com.adobe.marketing.mobile.AdobeCallback;
import com.adobe.marketing.mobile.AdobeCallbackWithError;
import com.adobe.marketing.mobile.AdobeError;

public final class Identity {
    private Identity() {
    }

    public static final Class<? extends com.adobe.marketing.mobile.Extension> EXTENSION = IdentityExtension.class;

    public static void getExperienceCloudId(AdobeCallback<String> callback) {
        if (callback instanceof AdobeCallbackWithError) {
            ((AdobeCallbackWithError<String>) callback).fail(AdobeError.EXTENSION_NOT_INITIALIZED);
        } else if (callback != null) {
            callback.call(null);
        }
    }
}
