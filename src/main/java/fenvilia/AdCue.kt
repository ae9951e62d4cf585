/*
 * Holds one ad cue as an immutable record: placement position, duration, ids, cue text, validity,
 * SCTE-35 message type, and optional segmentation, splice timing and advert data.
 */
package fenvilia

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.scte35.MessageType
import com.sky.core.player.sdk.scte35.SCTE35AdvertData

@Instrumented
data class AdCue(
    val placementPosition: Long,
    val duration: Long,
    val hasElapsedProgress: Boolean,
    val id: Long,
    val cue: String,
    val segmentationType: Byte?,
    val assetId: String?,
    val adBreakNumber: Int?,
    val isValid: Boolean,
    val messageType: MessageType,
    val spliceTimeAndAdjustment: Pair<Long, Long>?,
    val scte35AdvertData: SCTE35AdvertData?,
)
