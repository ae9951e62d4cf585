/*
 * Serializable advert record pairing a required asset id with an optional cue.
 */
package com.sky.core.player.sdk.scte35

import com.newrelic.agent.android.instrumentation.Instrumented

import kotlinx.serialization.Serializable

@Instrumented
@Serializable
data class SCTE35AdvertData(
    val assetId: String,
    val cueData: PodbusterCueData? = null
)
