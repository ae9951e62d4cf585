// Stand-in for com.mparticle.identity.TaskSuccessListener (mParticle's Android SDK, not served by the
// registry): told the result of a successful identity request.
package com.mparticle.identity;

public interface TaskSuccessListener {
    void onSuccess(IdentityApiResult result);
}
