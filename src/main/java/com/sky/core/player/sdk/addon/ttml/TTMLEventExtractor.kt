package com.sky.core.player.sdk.addon.ttml

/**
 * Makes a [TTMLEvent] from one TTML span; null skips spans the extractor does not handle.
 */
interface TTMLEventExtractor<out T : TTMLEvent> {
    fun toTTMLEvent(startTime: String, endTime: String, event: String): T?
}
