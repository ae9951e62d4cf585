/*
 * Creates one OfflineMediaSourceBuilder per item. It asks the item for a factory using the shared
 * event manager, adjusts that factory when a DRM provider is present, and pairs it with the main
 * handler and listener.
 */
package app.media.offline

import android.os.Handler
import app.player.retry.LoadStateReporter
import com.comcast.helio.subscription.EventSubscriptionManager
import m4.w_2

/**
 * Provides a method to create a new [OfflineMediaSourceBuilder] given an [OfflineMediaItem] and [LoadStateReporter].
 */
class OfflineMediaSourceFactory(
    private val eventSubscriptionManager: EventSubscriptionManager,
    private val drmSessionManagerProvider: w_2?,
    private val mainHandler: Handler,
) {
    fun createOfflineMedia(media: OfflineMediaItem, listener: LoadStateReporter): OfflineMediaSourceBuilder {
        val factory = media.createSourceFactory(eventSubscriptionManager)
        // Without a provider, c and g are never called and the factory is used exactly as the item
        // created it.
        drmSessionManagerProvider?.let {
            factory.c(true)
            factory.g(it)
        }
        return OfflineMediaSourceBuilder(media.playlistUrl, factory, mainHandler, listener)
    }
}
