// Stand-in for com.mparticle.identity.IdentityApiResult (mParticle's Android SDK, not served by the
// registry): the outcome of a successful identity request, the user it leaves current.
package com.mparticle.identity;

public final class IdentityApiResult {
    private final MParticleUser user;

    public IdentityApiResult(MParticleUser user) {
        this.user = user;
    }

    /** The user current after the request. */
    public MParticleUser getUser() {
        return user;
    }
}
