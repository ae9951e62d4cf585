// Stand-in for com.mparticle.identity.MParticleUser (mParticle's Android SDK, not served by the
// registry): the SDK's user, the member MParticleStartupInitializerImpl reads.
package com.mparticle.identity;

public abstract class MParticleUser {
    /** Whether this user has been logged in with known identities. */
    public abstract boolean isLoggedIn();
}
