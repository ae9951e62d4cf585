/*
 * Builds the playback object for one playlist URL. The URL becomes an r_2 item, and
 * LivePositionMediaSource.Factory wraps the supplied factory with a resume position, using
 * createMediaSource as its callback. The handler and LoadStateReporter are then passed to o on the
 * result.
 */
package app.media.offline

import android.net.Uri
import android.os.Handler
import app.dash.LivePositionMediaSource
import app.player.retry.LoadStateReporter
import app.position.ResumePosition
import x4.d0_2
import y3.r_2

/**
 * Encapsulates the creation logic for creating a media source for a playlist url, a media source factory, and a [LoadStateReporter].
 */
class OfflineMediaSourceBuilder(
    private val playlistUrl: String,
    private val offlineMediaSourceFactory: d0_2.a_2,
    private val handler: Handler,
    private val listener: LoadStateReporter,
) {
    /**
     * Passed by reference to the wrapper factory; it only forwards the item to the given factory's
     * e.
     */
    private fun createMediaSource(factory: d0_2.a_2, item: r_2): d0_2 {
        val hlsSource = factory.e(item)
        return hlsSource
    }

    fun buildMediaSource(resumePosition: ResumePosition): d0_2 {
        val uri = Uri.parse(playlistUrl)
        val mediaItemBuilder = r_2.c_2().k(uri)
        val hlsLiveMediaSourceFactory =
            LivePositionMediaSource.Factory(offlineMediaSourceFactory, resumePosition, ::createMediaSource)
        val mediaItem = mediaItemBuilder.a()

        // Each call builds a fresh wrapper factory, so the resume position applies to this build
        // only.
        val source = hlsLiveMediaSourceFactory.e(mediaItem)
        source.o(handler, listener)
        return source
    }
}
