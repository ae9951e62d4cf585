package com.sky.sps.api.play.payload

import com.sky.sps.api.common.SpsCallType

/**
 * Parameters for initialising the heartbeating mechanism.
 */
data class SpsInitHeartbeatParams(
    val prePlayoutId: String,
    val metadataToken: String,
    val playbackType: SpsCallType,
    val contentId: String?,
    val serviceKey: String?,
)
