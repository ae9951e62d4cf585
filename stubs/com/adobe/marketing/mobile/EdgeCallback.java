// Stand-in for the Adobe Mobile SDK's com.adobe.marketing.mobile.EdgeCallback (Edge; SDK not served):
// the parameter type of Edge.sendEvent; callers pass none, so it declares no member.
package com.adobe.marketing.mobile;

public interface EdgeCallback {
}
