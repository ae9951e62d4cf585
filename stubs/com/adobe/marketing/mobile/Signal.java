// Stand-in for the Adobe Mobile SDK's com.adobe.marketing.mobile.Signal (SDK not served): only the
// extension class MobileCore.registerExtensions takes.
package com.adobe.marketing.mobile;

public final class Signal {
    private Signal() {
    }

    public static final Class<? extends Extension> EXTENSION = SignalExtension.class;

    static final class SignalExtension extends Extension {
    }
}
