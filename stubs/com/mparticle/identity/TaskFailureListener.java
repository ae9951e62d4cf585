// Stand-in for com.mparticle.identity.TaskFailureListener (mParticle's Android SDK, not served by the
// registry): told the server's answer (null when there was none) to a failed identity request.
package com.mparticle.identity;

public interface TaskFailureListener {
    void onFailure(IdentityHttpResponse result);
}
