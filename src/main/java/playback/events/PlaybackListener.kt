package playback.events

/**
 * Common supertype of the playback listeners, such as
 * [PlaybackLifecycleListener], [PlaybackProgressListener] and [PlaybackStateListener].
 */
@PublishedApi
internal sealed interface PlaybackListener
