package downloadsconfig

import android.content.Intent
import com.dortano.feature.downloads.model.DownloadItem

/**
 * Intents opened from a downloads notification: the downloads tab ([createIntent]) or the playback
 * of one downloaded item ([getPlaybackDownloadItemIntent]); the notification id travels with them.
 */
interface DownloadIntentFactory {
    fun createIntent(withNotificationId: Int): Intent

    fun getPlaybackDownloadItemIntent(
        downloadMetadata: DownloadItem.DownloadMetadata?,
        withNotificationId: Int,
    ): Intent
}
