// Stand-in for the Adobe Mobile SDK's com.adobe.marketing.mobile.UserProfile (SDK not served): only the
// extension class MobileCore.registerExtensions takes.
package com.adobe.marketing.mobile;

public final class UserProfile {
    private UserProfile() {
    }

    public static final Class<? extends Extension> EXTENSION = UserProfileExtension.class;

    static final class UserProfileExtension extends Extension {
    }
}
