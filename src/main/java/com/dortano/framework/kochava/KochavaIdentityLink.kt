package com.dortano.framework.kochava

/**
 * Wraps the Kochava kit calls for the identity link and the opt-out state,
 * including the static identity link call.
 */
interface KochavaIdentityLink {
    /**
     * The map is passed on as given; MParticleKochavaAdapter sends it through the static kit call.
     */
    fun setIdentityLink(identityLink: Map<String, String>)
    fun setOptOut(optOut: Boolean)
}
