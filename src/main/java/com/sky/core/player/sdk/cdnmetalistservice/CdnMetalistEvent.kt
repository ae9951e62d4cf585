/*
 * Result of a metalist fetch: Success carries live action cues and cap instructions keyed by
 * String, and Error wraps a CdnMetalistError.
 */
package com.sky.core.player.sdk.cdnmetalistservice

import com.sky.core.player.sdk.cvcue.CvCue

sealed interface CdnMetalistEvent {
    data class Success(
        val liveEvents: ArrayList<CvCue>,
        val capInstructions: Map<String, Long>
    ) : CdnMetalistEvent
    data class Error(val error: CdnMetalistError) : CdnMetalistEvent
}
