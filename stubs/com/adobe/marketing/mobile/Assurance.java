// Stand-in for the Adobe Mobile SDK's com.adobe.marketing.mobile.Assurance (SDK not served): only the
// extension class MobileCore.registerExtensions takes.
package com.adobe.marketing.mobile;

public final class Assurance {
    private Assurance() {
    }

    public static final Class<? extends Extension> EXTENSION = AssuranceExtension.class;

    static final class AssuranceExtension extends Extension {
    }
}
