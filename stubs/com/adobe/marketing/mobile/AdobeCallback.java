// Stand-in for the Adobe Mobile SDK's com.adobe.marketing.mobile.AdobeCallback (SDK not served).
package com.adobe.marketing.mobile;

public interface AdobeCallback<T> {
    void call(T value);
}
