/*
 * Contract for reporting playback: initialise once with persistent labels, set content or ad
 * metadata, then report play, advert start, pause and stop.
 */
package com.sky.core.player.sdk.addon.comScore

internal interface ComScoreWrapper {

    fun initialise(persistentMetadata: PersistentMetadata)

    fun setContentMetdata(streamingMetadata: StreamingMetadata, contentType: ContentType)

    fun setAdMetadata(streamingMetadata: StreamingMetadata, adType: AdType)

    fun trackPlay()

    fun trackAdvertStart()

    fun trackPause()

    fun trackStop()
}
