/*
 * Builds download notifications with NotificationCompat on the channel created by
 * DownloadsConfigurationHandler. Each public method starts from createBuilder, which sets shared
 * flags and a tap intent, then picks icon, text and progress from the download state. Titles come
 * from the item's metadata map converted through DownloadMetadataConverter, and text comes from
 * Labels with named placeholders such as TITLE. Pause, resume and cancel buttons send intents
 * carrying the item's content id to the SDK's download service. A finished download gets an action
 * built from the intent provider's playback intent.
 */
package com.dortano.feature.downloads.ui.notification

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.downloads.model.formatBytes
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.downloads.DownloadServiceImpl
import downloadsconfig.DownloadsConfiguration
import download.DownloadStatus
import download.getProgressPercent
import app.download.metadata.DownloadMetadataConverter

@Instrumented
internal class DownloadsNotificationBuilderImpl(
    private val context: Context,
    private val labels: Labels,
    private val downloadsConfiguration: DownloadsConfiguration,
    private val downloadMetadataMapper: DownloadMetadataConverter
) : DownloadsNotificationBuilder {

    /**
     * Immutable pending intents whose extras are replaced when a matching one already exists.
     */
    private val notificationFlags: Int = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

    /**
     * Every action uses request code 0, so pause, resume and cancel PendingIntents differ only by
     * action string. Extras do not count toward Intent equality, so under FLAG_UPDATE_CURRENT the
     * content-id of an existing one is replaced by the latest item's.
     */
    private fun createActionIntent(label: String, action: String, download: DownloadItem): NotificationCompat.Action {
        val intent = Intent(context, DownloadServiceImpl::class.java).apply {
            this.action = action
            putExtra("content-id", download.contentId)
        }
        val pendingIntent = PendingIntent.getService(
            context,
            /* requestCode = */ 0,
            /* intent = */ intent,
            /* flags = */ notificationFlags
        )
        return NotificationCompat.Action(
            /* icon = */ 0,
            /* title = */ label,
            /* intent = */ pendingIntent
        )
    }

    /**
     * A paused item gets Resume then Cancel, a downloading item gets Pause then Cancel, and any
     * other state gets only Cancel.
     */
    private fun addActions(builder: NotificationCompat.Builder, download: DownloadItem) {
        when (download.state) {
            DownloadStatus.Paused -> builder.addAction(
                createActionIntent(
                    label = labels.getFormattedString(LabelStringIds.downloadsNotificationResume),
                    action = "com.sky.core.player.actions.action.RESUME_DOWNLOAD",
                    download = download
                )
            )
            DownloadStatus.Downloading -> builder.addAction(
                createActionIntent(
                    label = labels.getFormattedString(LabelStringIds.downloadsNotificationPause),
                    action = "com.sky.core.player.actions.action.PAUSE_DOWNLOAD",
                    download = download
                )
            )
            else -> Unit
        }
        builder.addAction(
            createActionIntent(
                label = labels.getFormattedString(LabelStringIds.downloadsNotificationCancel),
                action = "com.sky.core.player.actions.action.CANCEL_DOWNLOAD",
                download = download
            )
        )
    }

    /**
     * Falls back to an empty string when the item has no metadata or the converted metadata has no
     * title.
     */
    private fun getDownloadTitle(download: DownloadItem): String {
        return download.toDownloadMetadata()
            ?.title
            .orEmpty()
    }

    /** The SDK item's metadata map, without its null values, read back as download metadata. */
    private fun DownloadItem.toDownloadMetadata() = metaData?.let { data ->
        with(downloadMetadataMapper) {
            // When metaData itself is null, the extension returns null, and that null reaches
            // getDownloadIntent as the metadata argument.
            HashMap<String, String>().apply { data.forEach { (k, v) -> if (v != null) put(k, v) } }.toDownloadMetadata()
        }
    }

    /**
     * Opens whatever intent the configured provider returns for notification id -1. If the
     * provider returns null, the notification gets no tap action.
     */
    private fun getContentIntent(): PendingIntent? {
        return downloadsConfiguration
            .intentProvider
            .createIntent(withNotificationId = -1)
            ?.let { intent ->
                PendingIntent.getActivity(
                    context, /* requestCode = */ 0, intent, /* flags = */ notificationFlags
                )
            }
    }

    /**
     * Auto-cancel and alert-once apply to every notification built here; isOnGoing is true only
     * for the progress notification.
     */
    private fun createBuilder(isOnGoing: Boolean): NotificationCompat.Builder {
        val channelId = DownloadsConfigurationHandler.NOTIFICATION_CHANNEL
        return NotificationCompat.Builder(context, channelId).apply {
            setOngoing(isOnGoing)
            setAutoCancel(true)
            setOnlyAlertOnce(true)
            setContentIntent(getContentIntent())
        }
    }

    /**
     * Uses the notification id as the request code, so notifications with different ids keep
     * separate PendingIntents; for example, ids 7 and 8 do not overwrite each other's playback
     * target.
     */
    private fun getDownloadIntent(notificationId: Int, download: DownloadItem): PendingIntent? {
        return downloadsConfiguration
            .intentProvider
            .getPlaybackDownloadItemIntent(
                downloadMetadata = download.toDownloadMetadata(),
                withNotificationId = notificationId
            )
            ?.let { intent ->
                PendingIntent.getActivity(
                    /* context = */ context,
                    /* requestCode = */ notificationId,
                    /* intent = */ intent,
                    /* flags = */ notificationFlags
                )
            }
    }

    /**
     * Only Downloaded and Failed produce a notification; every other state returns null before
     * build() is reached.
     */
    override fun buildNotification(download: DownloadItem, notificationId: Int): Notification? {
        val builder = createBuilder(isOnGoing = false)
        when (download.state) {
            DownloadStatus.Downloaded -> {
                builder.setSmallIcon(android.R.drawable.stat_sys_download_done)
                builder.setContentText(
                    labels.getFormattedString(
                        LabelStringIds.downloadsNotificationDownloaded,
                        "TITLE" to getDownloadTitle(download)
                    )
                )
                val downloadIntent = getDownloadIntent(notificationId, download)
                val label = labels.getFormattedString(LabelStringIds.downloadsNotificationDownloadedAction)
                // The Downloaded notification keeps its text even when the provider has no
                // playback intent; only the action button is left out.
                if (downloadIntent != null) {
                    builder.addAction(NotificationCompat.Action(0, label, downloadIntent))
                }
            }
            DownloadStatus.Failed -> {
                builder.setSmallIcon(android.R.drawable.stat_sys_warning)
                builder.setContentText(
                    labels.getFormattedString(
                        LabelStringIds.downloadsNotificationFailed,
                        "TITLE" to getDownloadTitle(download)
                    )
                )
            }
            else -> return null
        }
        return builder.build()
    }

    /**
     * A null item yields an indeterminate pending notification with no buttons.
     */
    override fun buildProgressNotification(download: DownloadItem?, numberOfConcurrentDownloads: Int): Notification {
        val builder = createBuilder(isOnGoing = true)

        when (download) {
            null -> {
                builder.setSmallIcon(android.R.drawable.stat_notify_sync)
                builder.setContentTitle(labels.getFormattedString(LabelStringIds.downloadsNotificationPending))
                builder.setProgress(100, 0, true)
            }
            else -> {
                builder.setSmallIcon(android.R.drawable.stat_sys_download)
                builder.setContentTitle(
                    labels.getFormattedString(
                        LabelStringIds.downloadsNotificationDownloading,
                        "TITLE" to getDownloadTitle(download)
                    )
                )
                // A value of 42 gives a bar at 42 of 100 and the content text 42%.
                val progress = download.getProgressPercent()
                builder.setProgress(100, progress, false)
                builder.setContentText("$progress%")

                // The expanded text also carries the formatted sizes, with empty strings wherever
                // formatBytes returns null.
                val progressText = labels.getFormattedString(
                    LabelStringIds.downloadsNotificationProgress,
                    "PERCENTAGE" to "$progress",
                    "AVAILABLE_SIZE" to download.availableDownloadSizeKb.formatBytes().orEmpty(),
                    "TOTAL_SIZE" to download.estimatedTotalDownloadSizeKb.formatBytes().orEmpty(),
                    "QUEUED_COUNT" to "$numberOfConcurrentDownloads"
                )

                builder.setStyle(NotificationCompat.BigTextStyle().bigText(progressText))
                addActions(builder, download)
            }
        }

        return builder.build()
    }

    /**
     * Built as not ongoing, unlike the progress notification.
     */
    override fun buildPreparingNotification(downloads: List<DownloadItem>): Notification {
        val builder = createBuilder(isOnGoing = false)
        if (downloads.isEmpty()) {
            builder.setSmallIcon(android.R.drawable.stat_notify_sync)
            builder.setContentTitle(labels.getFormattedString(LabelStringIds.downloadsNotificationPending))
            builder.setProgress(100, 0, true)
        } else {
            builder.setOnlyAlertOnce(true)
            builder.setSmallIcon(android.R.drawable.stat_sys_download)
            builder.setContentTitle(
                labels.getFormattedString(
                    LabelStringIds.downloadsNotificationPreparing,
                    "DOWNLOADS_COUNT" to "${downloads.size}"
                )
            )
            // Titles are joined with the default comma-and-space separator, so items titled A and
            // B give A, B beneath a title that counts 2.
            builder.setContentText(
                downloads.joinToString(transform = { getDownloadTitle(it) })
            )
            // A maximum of 0 together with the indeterminate flag shows an indeterminate bar.
            builder.setProgress(0, 0, true)
        }
        return builder.build()
    }
}
