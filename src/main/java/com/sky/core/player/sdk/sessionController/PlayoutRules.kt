/*
 * Derives playout rules from a playout response; at present the only rule is whether a DVR window
 * is supported.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.common.ovp.LivePlayoutResponse
import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.common.ovp.SingleLiveEventPlayoutResponse

internal fun PlayoutResponse.createPlayoutRules(): PlayoutRules {
    // A missing flag defaults to false for live and to true for single live events. Any other
    // response type gives null.
    val isDvrSupported = when (this) {
        is LivePlayoutResponse -> this.isDvrWindowSupported ?: false
        is SingleLiveEventPlayoutResponse -> this.isDvrWindowSupported ?: true
        else -> null
    }
    return PlayoutRules(isDvrWindowSupported = isDvrSupported)
}
