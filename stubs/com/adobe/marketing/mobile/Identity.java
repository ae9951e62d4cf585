// Stand-in for the Adobe Mobile SDK's com.adobe.marketing.mobile.Identity (SDK not served): only the
// extension class MobileCore.registerExtensions takes.
package com.adobe.marketing.mobile;

public final class Identity {
    private Identity() {
    }

    public static final Class<? extends Extension> EXTENSION = IdentityExtension.class;

    static final class IdentityExtension extends Extension {
    }
}
