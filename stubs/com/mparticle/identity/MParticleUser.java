// Stand-in for com.mparticle.identity.MParticleUser (mParticle's Android SDK, not served by the
// registry): the SDK's user, the members MParticleStartupInitializerImpl and MParticleProviderImpl use.
package com.mparticle.identity;

import java.util.Map;

public abstract class MParticleUser {
    /** Whether this user has been logged in with known identities. */
    public abstract boolean isLoggedIn();

    /** The user's mParticle id. */
    public abstract long getId();

    /** Sets one attribute of the user; false when it is not accepted. */
    public abstract boolean setUserAttribute(String key, Object value);

    /** The user's attributes, by name. */
    public abstract Map<String, Object> getUserAttributes();
}
