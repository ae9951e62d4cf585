// Stand-in for the Adobe Mobile SDK's com.adobe.marketing.mobile.Edge (SDK not served): only the
// extension class MobileCore.registerExtensions takes, and sendEvent.
package com.adobe.marketing.mobile;

public final class Edge {
    private Edge() {
    }

    public static final Class<? extends Extension> EXTENSION = EdgeExtension.class;

    static final class EdgeExtension extends Extension {
    }

    /** No Edge Network in this build: the event is dropped and no response reaches the callback. */
    public static void sendEvent(ExperienceEvent experienceEvent, EdgeCallback callback) {
        if (experienceEvent == null) {
            throw new IllegalArgumentException("experienceEvent");
        }
    }
}
