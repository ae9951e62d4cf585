/*
 * A metalist result is either a Success holding live-event cues and named cap values, or an Error
 * wrapping a CdnMetalistError.
 */
package com.sky.core.player.sdk.cdnmetalistservice

import com.sky.core.player.sdk.cvcue.CvCue

sealed interface CdnMetalistResult {

    data class Success(
        val liveEvents: List<CvCue>,
        val capInstructions: Map<String, Long>
    ) : CdnMetalistResult

    data class Error(
        val error: CdnMetalistError
    ) : CdnMetalistResult
}
