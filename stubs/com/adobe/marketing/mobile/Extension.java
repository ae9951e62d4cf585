// Stand-in for the Adobe Mobile SDK's com.adobe.marketing.mobile.Extension (SDK not served):
// the base type of the extension classes MobileCore registers.
package com.adobe.marketing.mobile;

public abstract class Extension {
    protected Extension() {
    }
}
