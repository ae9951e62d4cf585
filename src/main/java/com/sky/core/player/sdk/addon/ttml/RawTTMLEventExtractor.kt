package com.sky.core.player.sdk.addon.ttml

/**
 * Extractor builder that creates a raw TTML Event
 */
internal class RawTTMLEventExtractor: TTMLEventExtractor<RawTTMLEvent> {

    /**
     * Never returns null, so every span yields one raw event from this extractor.
     */
    override fun toTTMLEvent(startTime: String, endTime: String, event: String): RawTTMLEvent {
        return RawTTMLEvent(
            startTime = startTime,
            endTime = endTime,
            event = event,
        )
    }

}
