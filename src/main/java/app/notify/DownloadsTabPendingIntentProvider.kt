package app.notify

import android.app.PendingIntent

/**
 * Each call returns a PendingIntent. How it is built is left to the implementation.
 */
interface DownloadsTabPendingIntentProvider {
    fun createIntent(): PendingIntent
}
