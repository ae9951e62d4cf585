// Stand-in for com.mparticle.Session (mParticle's Android SDK, not served by the registry): the
// SDK's current session, as FirstSessionHandler reads its UUID.
package com.mparticle;

public abstract class Session {
    /** The session's unique id. */
    public abstract String getSessionUUID();
}
