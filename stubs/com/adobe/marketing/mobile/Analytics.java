// Stand-in for the Adobe Mobile SDK's com.adobe.marketing.mobile.Analytics (SDK not served): only the
// extension class MobileCore.registerExtensions takes.
package com.adobe.marketing.mobile;

public final class Analytics {
    private Analytics() {
    }

    public static final Class<? extends Extension> EXTENSION = AnalyticsExtension.class;

    static final class AnalyticsExtension extends Extension {
    }
}
