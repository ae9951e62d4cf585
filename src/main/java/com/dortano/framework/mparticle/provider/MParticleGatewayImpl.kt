/*
 * Forwards each gateway call to the mParticle singleton and does nothing when no instance exists.
 */
package com.dortano.framework.mparticle.provider

import com.mparticle.BaseEvent
import com.mparticle.MParticle

internal class MParticleGatewayImpl : MParticleGateway {

    /**
     * Read on each use rather than cached, so an instance started after this object was created is
     * still picked up.
     */
    private val particle: MParticle?
        get() = MParticle.getInstance()

    override fun isKitActive(serviceProviderId: Int): Boolean {
        // A missing instance counts as an inactive kit.
        return particle?.isKitActive(serviceProviderId) == true
    }

    override fun getKitInstance(serviceProviderId: Int): Any? {
        return particle?.getKitInstance(serviceProviderId)
    }

    override fun logEvent(event: BaseEvent) {
        particle?.logEvent(event)
    }
}
