// Stand-in for the Adobe Mobile SDK's com.adobe.marketing.mobile.VisitorID (SDK not served): only the
// authentication state that Identity.syncIdentifiers is called with.
package com.adobe.marketing.mobile;

public final class VisitorID {
    private VisitorID() {
    }

    public enum AuthenticationState {
        AUTHENTICATED
    }
}
