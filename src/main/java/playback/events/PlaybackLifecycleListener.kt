package playback.events

/**
 * Receives onStart and onStop as the bounds of one playback session.
 */
@PublishedApi
internal interface PlaybackLifecycleListener : PlaybackListener {
    /**
     * Notifies of the start of a playback session.
     */
    fun onStart()

    /**
     * Notifies of the end of a playback session.
     */
    fun onStop()
}
