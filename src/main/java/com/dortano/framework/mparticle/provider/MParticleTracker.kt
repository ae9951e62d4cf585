package com.dortano.framework.mparticle.provider

import com.dortano.analytics.api.ContextData
import com.dortano.framework.mparticle.MParticleKey

/**
 * Analytics operations sent to mParticle. Everything except initialize suspends, so callers must
 * invoke those from a coroutine.
 */
interface MParticleTracker {

    fun initialize()

    suspend fun startSession()

    suspend fun endSession()

    suspend fun trackPage(contextData: ContextData)

    suspend fun trackOpen(
        contextData: ContextData,
        openType: String,
    )

    suspend fun trackAction(action: String, contextData: ContextData)

    suspend fun flush()

    suspend fun reset()

    suspend fun logEvent(eventName: MParticleKey, data: Map<String, String>)
}
