/*
 * Keeps a set of in-flight URLs and turns notify calls into events on a shared flow. Started is
 * emitted only when the URL was not already tracked. Discarded, Failed and Finished are each
 * emitted only when a tracked URL is actually removed, so each Started is followed by at most one
 * closing event.
 */
package app.imageloading

import images.ImageCacheEventSource
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import java.util.concurrent.ConcurrentHashMap

/**
 * Tracks in-flight image loads by URL and emits an [ImageCacheEventSource.Event] when a load starts,
 * and when a tracked load is discarded, fails or finishes.
 */
class ImageCacheEvents : ImageCacheEventSource {
    /**
     * With no replay, collectors see only events emitted after they subscribe. The unbounded extra
     * buffer lets tryEmit succeed without suspending.
     */
    private val events = MutableSharedFlow<ImageCacheEventSource.Event>(
        replay = 0,
        extraBufferCapacity = Int.MAX_VALUE,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    override val eventFlow = events.asSharedFlow()

    private val inFlightUrls = ConcurrentHashMap<String, Boolean>()

    fun notifyDiscarded(url: String) {
        if (inFlightUrls.remove(url) != null) {
            events.tryEmit(ImageCacheEventSource.Event.Discarded(url))
        }
    }

    fun notifyFailed(url: String) {
        if (inFlightUrls.remove(url) != null) {
            events.tryEmit(ImageCacheEventSource.Event.Failed(url))
        }
    }

    fun notifyStarted(url: String) {
        if (inFlightUrls.putIfAbsent(url, true) == null) {
            events.tryEmit(ImageCacheEventSource.Event.Started(url))
        }
    }

    fun notifyFinished(url: String) {
        if (inFlightUrls.remove(url) != null) {
            events.tryEmit(ImageCacheEventSource.Event.Finished(url))
        }
    }
}
