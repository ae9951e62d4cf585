package com.sky.core.player.sdk.addon.ttml

/**
 * Data model for raw TTML event.
 */
internal class RawTTMLEvent(
    override val startTime: String?,
    override val endTime: String?,
    val event: String,
) : TTMLEvent(startTime, endTime)
