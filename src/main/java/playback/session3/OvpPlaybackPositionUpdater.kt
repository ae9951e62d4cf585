package playback.session3

import app.cast.model.CastSessionItem
import com.dortano.player.legacy.model.session.CoreSessionItem
import kotlin.time.e_2

/**
 * Responsible for updating necessary fields in the session item if needed.
 */
interface OvpPlaybackPositionUpdater {
    /**
     * Maps [value] to a [CastSessionItem] with the given [playbackPosition].
     */
    suspend fun updatePlaybackPosition(
        value: CoreSessionItem.CoreOvpSessionItem,
        playbackPosition: e_2,
    ): CastSessionItem
}
