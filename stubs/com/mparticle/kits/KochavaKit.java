// Stand-in for com.mparticle.kits.KochavaKit (mParticle's Kochava kit, not served by the registry),
// with the members MParticleKochavaAdapter calls. The kit is never loaded here (the mParticle SDK is
// not started, so no kit instance exists); the identity link and the opt-out are kept in memory and
// sent nowhere.
package com.mparticle.kits;

import java.util.HashMap;
import java.util.Map;

public class KochavaKit {
    private static final Map<String, String> identityLink = new HashMap<>();
    private boolean optOut;

    /** Adds the given identity link entries for the kit to send with its next install event. */
    public static synchronized void setIdentityLink(Map<String, String> link) {
        identityLink.putAll(link);
    }

    /** Whether this kit instance stops sending data. */
    public void setOptOut(boolean optOut) {
        this.optOut = optOut;
    }
}
