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

    /** Identifies the signed-in user with mParticle and logs the sign-in (the auto-login action's call). */
    suspend fun endSession()

    suspend fun trackPage(contextData: ContextData)

    suspend fun trackOpen(
        contextData: ContextData,
        openType: String,
    )

    suspend fun trackAction(action: String, contextData: ContextData)

    /** Logs the sign-out and logs the user out of mParticle (sign-out's last step). */
    suspend fun flush()

    /** Identifies the newly registered user with mParticle and logs the registration (the sign-up action's call). */
    suspend fun reset()

    suspend fun logEvent(eventName: MParticleKey, data: Map<String, String>)
}
