// Stand-in for com.mparticle.identity.IdentityApi (mParticle's Android SDK, not served by the
// registry): the identity API that MParticle.Identity() gives, the members MParticleStartupInitializerImpl
// and MParticleProviderImpl call.
package com.mparticle.identity;

public abstract class IdentityApi {
    /** The user the SDK currently tracks, or null when there is none. */
    public abstract MParticleUser getCurrentUser();

    /** Logs the request's identities in as the current user; the task tells the outcome. */
    public abstract MParticleTask<IdentityApiResult> login(IdentityApiRequest request);

    /** Logs the current user out, to the request's identities; the task tells the outcome. */
    public abstract MParticleTask<IdentityApiResult> logout(IdentityApiRequest request);
}
