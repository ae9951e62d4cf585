package download

import com.sky.core.player.sdk.common.OnceCallbacks

/**
 * Implementations report their chosen set once through selection.onComplete; the default
 * implementation never calls the error path.
 */
interface TrackSelector {

    /**
     * Selects the best audio, video, text, and image tracks from the given tracks
     *
     * @param tracks The set of [Track] available for the requested download
     * @param selection A [OnceCallbacks] object whose onComplete receives the selected [Set] of [Track].
     */
    fun selectTracks(
        tracks: Set<Track>,
        selection: OnceCallbacks<in Set<Track>, in Exception>,
    )
}
