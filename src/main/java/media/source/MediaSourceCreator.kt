/*
 * Builds a playlist media source for a cached stream item, which supplies its own factory.
 */
package media.source

import android.os.Handler
import app.player.retry.LoadStateReporter
import com.comcast.helio.subscription.EventSubscriptionManager
import m4.w_2

class MediaSourceCreator(
    private val eventSubscriptionManager: EventSubscriptionManager,
    private val drmSessionManagerProvider: w_2?,
    private val mainHandler: Handler
) {

    fun createMediaSource(media: CachedStreamItem, listener: LoadStateReporter): PlaylistMediaSource {
        val mediaSourceFactory = media.createMediaSourceFactory (eventSubscriptionManager)
        // With a non-null drmSessionManagerProvider, the factory gets c(true) and g(provider).
        // Without one, both calls are skipped and the factory stays as the item built it.
        drmSessionManagerProvider?.let {
            mediaSourceFactory.c(true)
            mediaSourceFactory.g(it)
        }

        return PlaylistMediaSource(
            media.streamUrl, mediaSourceFactory, mainHandler, listener
        )
    }
}
