/*
 * Values for one live ad request; duration and count are strings; cue data is nullable.
 */
package com.sky.core.player.addon.common.ads

import com.sky.core.player.sdk.scte35.PodbusterCueData

data class LiveAdRequestParameters(
    val assetId: String,
    val durationInSeconds: String,
    val midRollAdCount: String,
    val podBustersCueData: PodbusterCueData?,
)
