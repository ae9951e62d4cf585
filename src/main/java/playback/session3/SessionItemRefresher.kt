package playback.session3

import app.player3.DownloadSessionItem
import com.dortano.player.legacy.model.session.CoreSessionItem

/**
 * Intended for refreshing a session item into a [DownloadSessionItem].
 */
internal interface SessionItemRefresher {
    /**
     * Refresh the given [CoreSessionItem] into a [DownloadSessionItem].
     */
    suspend fun refresh(value: CoreSessionItem): DownloadSessionItem?
}
