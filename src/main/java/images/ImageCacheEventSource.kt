package images

import kotlinx.coroutines.flow.SharedFlow

/**
 * A source of image load events keyed by the image's URL: a load starts, then ends by being
 * discarded, failing or finishing.
 */
interface ImageCacheEventSource {
    /** The events as they happen; collectors see only events emitted after they subscribe. */
    val eventFlow: SharedFlow<Event>

    sealed class Event {
        abstract val url: String

        data class Started(override val url: String) : Event()

        data class Discarded(override val url: String) : Event()

        data class Failed(override val url: String) : Event()

        data class Finished(override val url: String) : Event()
    }
}
