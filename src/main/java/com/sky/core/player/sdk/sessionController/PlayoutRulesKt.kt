/*
 * Builds the PlayoutRules for a playout response: live responses default DVR window support to
 * false, single live events to true, and any other response type gets null.
 */
package com.sky.core.player.sdk.sessionController

import app.playout.LivePlayoutResponse
import app.playout.PlayoutResponse
import app.playout.SingleLiveEventPlayoutResponse

internal fun PlayoutResponse.playoutRules() = PlayoutRules(
    isDvrWindowSupported = when (this) {
        is LivePlayoutResponse -> isDvrWindowSupported ?: false
        is SingleLiveEventPlayoutResponse -> isDvrWindowSupported ?: true
        else -> null
    },
)
