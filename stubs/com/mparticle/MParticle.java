// Stand-in for com.mparticle.MParticle (mParticle's Android SDK, not served by the registry): the
// SDK's singleton, as MParticleGatewayImpl reads it. The SDK is never started here, so getInstance()
// gives null (the gateway's "SDK missing" case: kits inactive, events dropped).
package com.mparticle;

public abstract class MParticle {
    private static MParticle instance;

    /** The started SDK, or null before it is started. */
    public static MParticle getInstance() {
        return instance;
    }

    /** Whether the kit of the given service provider (e.g. Braze) is loaded and active. */
    public abstract boolean isKitActive(int serviceProviderId);

    /** The kit's own instance, or null when it is not loaded. */
    public abstract Object getKitInstance(int serviceProviderId);

    public abstract void logEvent(BaseEvent event);

    /** The running session, or null when none is active. */
    public abstract Session getCurrentSession();

    /** Opts the SDK out of (true) or back into (false) tracking. */
    public abstract void setOptOut(Boolean optOut);

    /** The SDK's identity API (login and the current user). */
    public abstract com.mparticle.identity.IdentityApi Identity();

    /** The kinds of custom event. */
    public enum EventType {
        Navigation, UserPreference, Other
    }

    /** The kinds of user identity a request can carry. */
    public enum IdentityType {
        Other2, Other6, Other7, Email, MobileNumber
    }
}
