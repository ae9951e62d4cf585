/*
 * Serializable key/value cue record; cueType may be absent and defaults to null.
 */
package com.sky.core.player.sdk.scte35

import com.newrelic.agent.android.instrumentation.Instrumented

import kotlinx.serialization.Serializable

@Instrumented
@Serializable
data class PodbusterCueData(
    val cueType: String? = null,
    val key: String,
    val value: String
)
