/*
 * Defines the tracking calls an addon makes during playback, so it can drive comScore without
 * touching the SDK; ComScoreTracker implements it.
 */
package app.comscore

import analytics.comscore.ComScoreEvent
import analytics.comscore.DefaultComScoreProperties

internal interface StreamingTracker {

    fun notifyBufferStart()

    fun notifyPlay()

    fun startFromPosition(position: Long)

    fun notifySeekStart()

    fun setAdMetadata(
        streamingMetadata: ComScoreEvent,
        adType: AdBreakType
    )

    fun setDvrWindowLength(dvrWindowLength: Long)

    /**
     * Meant to come before the notify and metadata calls; in ComScoreTracker those calls do
     * nothing until a session exists.
     */
    fun startSession(persistentMetadata: DefaultComScoreProperties)

    fun startFromDvrWindowOffset(dvrWindowOffset: Long)

    fun setContentMetadata(
        streamingMetadata: ComScoreEvent,
        contentType: ContentType
    )

    fun notifyBufferStop()

    fun notifyEnd()

    /**
     * Changes cached content metadata without resending it, unlike setContentMetadata.
     */
    fun updateContentMetadata(
        streamingMetadata: ComScoreEvent,
        contentType: ContentType
    )

    fun trackPause()

    fun trackPlay()
}
