package com.comcast.helio.api

import android.content.Context
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.MediaSource
import app.ads.ElteRoSetUpData
import com.comcast.helio.ads.AsyncAltContentProvider
import com.comcast.helio.subscription.AbstractEventSubscriptionManager
import com.comcast.helio.subscription.Event
import com.comcast.helio.subscription.EventSubscriptionManager

/**
 * Collects what an engine is built with (event subscriptions, an alternative-content provider,
 * a start position) and builds [HelioVideoEngine]s from it. Subscriptions made here are attached
 * to every engine built afterwards.
 */
class HelioVideoEngineBuilder {
    private val subscriptions: MutableList<Pair<Class<out Event>, (Event) -> Unit>> = mutableListOf()

    /** Provider of ad breaks to insert; null when the stream gets none. */
    var asyncAltContentProvider: AsyncAltContentProvider? = null

    /** Position, in milliseconds, the next built engine starts at; null starts at the default. */
    var seekToPosition: Long? = null

    /**
     * Makes, from the engine's event subscription manager, the media source factory the next built
     * engine plays its item with (a download's, over the download cache); null uses ExoPlayer's default.
     */
    var mediaSourceFactory: ((EventSubscriptionManager) -> MediaSource.Factory)? = null

    @Suppress("UNCHECKED_CAST")
    fun <T : Event> subscribe(eventType: Class<T>, subscription: (T) -> Unit) {
        subscriptions += eventType to (subscription as (Event) -> Unit)
    }

    fun build(context: Context, mediaItem: MediaItem): HelioVideoEngine {
        val eventManager = EngineEventSubscriptionManager()
        @Suppress("UNCHECKED_CAST")
        subscriptions.forEach { (type, subscription) -> eventManager.subscribe(type as Class<Event>, subscription) }
        val exoPlayer = ExoPlayer.Builder(context).apply { mediaSourceFactory?.let { setMediaSourceFactory(it(eventManager)) } }.build()
        val start = seekToPosition
        if (start != null) exoPlayer.setMediaItem(mediaItem, start) else exoPlayer.setMediaItem(mediaItem)
        exoPlayer.prepare()
        return HelioVideoEngine(exoPlayer, eventManager)
    }

    /** Delivers events on the publishing thread. */
    private class EngineEventSubscriptionManager : AbstractEventSubscriptionManager() {
        override fun <T : Event> subscribeOnce(eventType: Class<T>, subscription: (T) -> Unit) {
            // Stays subscribed but passes on only the first event; removing it from inside a
            // delivery would change the list being iterated.
            var delivered = false
            subscribe(eventType) { event: T ->
                if (!delivered) {
                    delivered = true
                    subscription(event)
                }
            }
        }
    }

    /** Ad breaks (and an errored ad) the next engine replays ElteRo content with; null for none. */
    var elteRoData: ElteRoSetUpData? = null
        private set

    fun setElteRoSetUpData(data: ElteRoSetUpData?) {
        elteRoData = data
    }
}
