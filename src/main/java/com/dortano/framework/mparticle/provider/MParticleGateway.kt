/*
 * Narrows mParticle to the calls used here: kit status checks and kit lookup by service provider
 * id, plus event logging.
 */
package com.dortano.framework.mparticle.provider

import com.mparticle.BaseEvent

interface MParticleGateway {
    fun isKitActive(serviceProviderId: Int): Boolean

    fun getKitInstance(serviceProviderId: Int): Any?

    fun logEvent(event: BaseEvent)
}
