package com.sky.core.player.sdk.sessionController

/**
 * The rules a playout response sets for the session (see PlayoutResponse.playoutRules()).
 * A null DVR flag means the response gives no rule on the DVR window.
 */
data class PlayoutRules(
    val isDvrWindowSupported: Boolean? = null,
)
