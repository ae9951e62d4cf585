// Stand-in for com.mparticle.identity.MParticleTask (mParticle's Android SDK, not served by the
// registry): a pending identity request, to which success and failure listeners are added.
package com.mparticle.identity;

public abstract class MParticleTask<T> {
    /** Calls the listener with the result when the request succeeds. */
    public abstract MParticleTask<T> addSuccessListener(TaskSuccessListener listener);

    /** Calls the listener with the server's answer (null when there was none) when the request fails. */
    public abstract MParticleTask<T> addFailureListener(TaskFailureListener listener);
}
