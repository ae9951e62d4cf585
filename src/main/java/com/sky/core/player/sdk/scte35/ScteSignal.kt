/*
 * Pairs a presentation time with raw SCTE-35 data, parsing it on first access.
 */
package com.sky.core.player.sdk.scte35

import com.sky.core.player.sdk.scte35.internal.Scte35MessageParser

data class ScteSignal(
    val elapsedPresentationTimeMs: Long,
    val data: String,
) {
    val message: AbstractScte35Message? by lazy { Scte35MessageParser().getScteMessage(data) }
}
