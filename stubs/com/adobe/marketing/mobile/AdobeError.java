// Stand-in for the Adobe Mobile SDK's com.adobe.marketing.mobile.AdobeError (SDK not served).
// Only the error the other stand-ins report; name and code as callers read them.
package com.adobe.marketing.mobile;

public final class AdobeError {
    /** Reported by stand-ins whose SDK extension is not present in this build. */
    public static final AdobeError EXTENSION_NOT_INITIALIZED = new AdobeError("extension.not.initialized", 11);

    private final String errorName;
    private final int errorCode;

    private AdobeError(String errorName, int errorCode) {
        this.errorName = errorName;
        this.errorCode = errorCode;
    }

    public String getErrorName() {
        return errorName;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
