// Stand-in for the Adobe Mobile SDK's com.adobe.marketing.mobile.Edge (SDK not served): only the
// extension class MobileCore.registerExtensions takes.
package com.adobe.marketing.mobile;

public final class Edge {
    private Edge() {
    }

    public static final Class<? extends Extension> EXTENSION = EdgeExtension.class;

    static final class EdgeExtension extends Extension {
    }
}
