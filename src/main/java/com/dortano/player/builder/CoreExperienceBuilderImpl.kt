/*
 * Hands out one user experience session from the core SDK, and mirrors the SDK's prefetch callback
 * into a StateFlow. A session is only made when the feature flag is on and a non-blank type is
 * given. fetchUserExperience runs under a coroutine Mutex, so concurrent callers share one cached
 * session, while stop locks the instance monitor and needs no coroutine. A generation counter
 * links the two: stop bumps it, and a fetch that sees it changed while building a session releases
 * that session instead of caching it.
 */
package com.dortano.player.builder

import com.sky.core.player.sdk.userExperience.UserExperienceListener
import com.sky.core.player.sdk.userExperience.UserExperienceMetadata
import com.sky.core.player.sdk.userExperience.UxSessionReleasable
import app.player.session.SessionLoader
import app.player.errors.PlayerError
import app.features.FeatureFlag
import app.features.FeatureFlags
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import logging.Log
import common.result.Result

/**
 * Core Language - User Experience
 *
 * provide access to user experience session
 * from SDK, track whether prefetching is allowed
 * and log errors which are encountered within core layer.
 */
class CoreExperienceBuilderImpl(
    private val coreSdkProvider: SessionLoader,
    private val featureFlags: FeatureFlags
) : CoreExperienceBuilder {

    private val mutex = Mutex()
    private var cachedUserExperience: UxSessionReleasable? = null
    /**
     * Counts stop calls; it is read and written only under the instance monitor, so a fetch can
     * detect a stop that happened during its SDK calls.
     */
    private var stopGeneration = 0
    /**
     * Starts false and is reset to false by stop; only the listener's prefetch callback sets it to
     * true.
     */
    private val prefetchAllowedState = MutableStateFlow(false)

    override val prefetchAllowedFlow = prefetchAllowedState.asStateFlow()

    private fun createListener(): UserExperienceListener {
        return object : UserExperienceListener {
            override fun onPrefetchResult(prefetchAllowed: Boolean) {
                Log.debug { "UserExperienceListener onUserExperienceActive $prefetchAllowed" }
                prefetchAllowedState.value = prefetchAllowed
            }

            override fun onError(error: PlayerError) {
                Log.debug { "UserExperienceListener onUserExperienceError ErrorCode: ${error.code}, ErrorMessage: ${error.message}" }
            }
        }
    }

    /**
     * Locks the same monitor as the synchronized blocks in fetchUserExperience, so a stop cannot
     * slip between the generation check and the caching.
     */
    @Synchronized
    override fun stop() {
        prefetchAllowedState.value = false
        stopGeneration++
        cachedUserExperience?.release()
        cachedUserExperience = null
        Log.debug { "UserExperience terminated" }
    }

    override suspend fun getUserExperience(userExperienceType: String?): UxSessionReleasable? {
        return when {
            featureFlags.isEnabled(FeatureFlag.Velletix).not() -> null
            !userExperienceType.isNullOrBlank() -> fetchUserExperience(
                userExperienceType
            )

            else -> null
        }
    }

    private suspend fun fetchUserExperience(userExperienceType: String): UxSessionReleasable? {
        mutex.withLock {
            // Returns the cached session until stop clears it, so repeated calls share one
            // session.
            cachedUserExperience?.let { return it }
            val generation = synchronized(this) { stopGeneration }
            when (val result = coreSdkProvider.loadSession()) {
                is Result.Success -> {
                    val coreSdk = result.value
                    val userExperience = coreSdk.createUserExperience(
                        userExperienceType, createListener(),
                        UserExperienceMetadata("userExperienceId-Client")
                    )
                    synchronized(this) {
                        // Example: generation 0 is captured, stop runs during loadSession and
                        // makes stopGeneration 1, so the fresh session is released and null is
                        // returned.
                        if (generation != stopGeneration) {
                            userExperience.release()
                            return null
                        }
                        cachedUserExperience = userExperience
                    }
                    return userExperience
                }

                is Result.Failure -> {
                    throw NullPointerException("Result has an error: ${result.error}")
                }
            }
        }
    }
}
