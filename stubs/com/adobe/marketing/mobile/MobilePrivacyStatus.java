// Stand-in for the Adobe Mobile SDK's com.adobe.marketing.mobile.MobilePrivacyStatus (SDK not served):
// only the statuses MobileCore.setPrivacyStatus is called with.
package com.adobe.marketing.mobile;

public enum MobilePrivacyStatus {
    OPT_IN,
    OPT_OUT
}
