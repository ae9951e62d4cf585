// Stand-in for the Adobe Mobile SDK's com.adobe.marketing.mobile.AdobeCallbackWithError (SDK not served).
package com.adobe.marketing.mobile;

public interface AdobeCallbackWithError<T> extends AdobeCallback<T> {
    void fail(AdobeError error);
}
