// Stand-in for the Adobe Mobile SDK's com.adobe.marketing.mobile.Lifecycle (SDK not served): only the
// extension class MobileCore.registerExtensions takes.
package com.adobe.marketing.mobile;

public final class Lifecycle {
    private Lifecycle() {
    }

    public static final Class<? extends Extension> EXTENSION = LifecycleExtension.class;

    static final class LifecycleExtension extends Extension {
    }
}
