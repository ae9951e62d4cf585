/*
 * Builds the pending intent that a downloads notification fires, wrapping the activity intent
 * supplied by the injected provider.
 */
package app.downloads.notification

import android.app.PendingIntent
import android.content.Context
import com.dortano.legacy.monolith.downloads.IntentProvider
import app.notify.DownloadsTabPendingIntentProvider

class DownloadsNotificationIntentProvider(
    private val context: Context,
    private val downloadsIntentProvider: IntentProvider
) : DownloadsTabPendingIntentProvider {
    /**
     * Request code 0 with FLAG_UPDATE_CURRENT makes calls with matching intents share one pending
     * intent with refreshed extras, and FLAG_IMMUTABLE keeps receivers from altering it.
     */
    override fun createIntent(): PendingIntent =
        PendingIntent.getActivity(
            context,
            0,
            downloadsIntentProvider.createIntent(null),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
}
