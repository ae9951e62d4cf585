/*
 * Classifies player errors as network, DRM or playback; every check answers false unless an
 * implementation overrides it.
 */
package com.sky.core.player.sdk.exception

import com.newrelic.agent.android.instrumentation.Instrumented
import app.player.errors.PlayerError

@Instrumented
interface PlayerErrorChecker {
    fun isNetworkError(error: PlayerError): Boolean  = false
    fun isDrmError(error: PlayerError): Boolean = false
    fun isPlaybackError(error: PlayerError): Boolean  = false
}
