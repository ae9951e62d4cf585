/*
 * Turns the playlist URL into a media item and builds it through LivePositionMediaSource.Factory
 * with the resume position, using the cached factory for the inner source. The handler and
 * listener are attached before the source is returned.
 */
package media.source

import android.os.Handler
import androidx.core.net.toUri
import app.dash.LivePositionMediaSource
import app.player.retry.LoadStateReporter
import app.position.Position
import x4.d0_2
import y3.r_2

class PlaylistMediaSource(
    private val playlistUrl: String,
    private val cachedMediaSourceFactory: d0_2.a_2,
    private val handler: Handler,
    private val listener: LoadStateReporter
) {
    fun buildMediaSource(resumePosition: Position): d0_2 {
        val mediaItem = r_2.c_2().k(playlistUrl.toUri()).a()

        val mediaSource = LivePositionMediaSource.Factory(cachedMediaSourceFactory, resumePosition)
            { factory, item -> factory.e(item) }
            .e(mediaItem)

        mediaSource.o(handler, listener)

        return mediaSource
    }
}
