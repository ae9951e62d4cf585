/*
 * Supplies the download SDK with app-specific notification and requirement behaviour by overriding
 * two handler properties of DownloadHandler. Dependencies come lazily from the Hilt application
 * entry point, so nothing is resolved until a handler method first needs it. Notification building
 * is delegated to DownloadsNotificationBuilder. The in-progress path also posts or cancels a
 * separate fixed-id notification, depending on whether the chosen download is paused. The
 * requirements handler reports a parallel-download limit from a cached value, and whether an
 * unmetered network is needed from a Wi-Fi-only check read on each call.
 */
package com.dortano.feature.downloads.ui.notification

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.account.wifisettings.AccountWifiSettings
import com.dortano.player.usecase.GetIntegerUseCase
import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.downloads.DownloadHandler
import com.sky.core.player.sdk.downloads.DownloadNotificationsHandler
import com.sky.core.player.sdk.downloads.DownloadRequirementsHandler
import dagger.hilt.android.EntryPointAccessors
import download.DownloadStatus
import features.Feature
import app.features.FeatureFlags

@Instrumented
class DownloadsConfigurationHandler(
    private val context: Context
) : DownloadHandler(context) {

    /**
     * Entry point for the dependencies used by this custom DownloadHandler.
     */
    interface HiltEntryPoint {
        fun getDownloadsNotificationBuilder(): DownloadsNotificationBuilder
        fun getWifiSettings(): AccountWifiSettings
        fun getMaxConcurrentDownloads(): GetIntegerUseCase
        fun getFeatureFlags(): FeatureFlags
    }

    /**
     * Resolved from the application context on first use, and every dependency getter below goes
     * through this one accessor.
     */
    private val hiltEntryPoint: HiltEntryPoint by lazy {
        EntryPointAccessors.fromApplication(context, HiltEntryPoint::class.java)
    }

    private val downloadsNotificationBuilder: DownloadsNotificationBuilder by lazy {
        hiltEntryPoint.getDownloadsNotificationBuilder()
    }

    /**
     * Invoked once and cached for this handler's lifetime, so a later change to that value is not
     * seen by this instance.
     */
    private val maxConcurrentDownloadLimit: Int by lazy {
        hiltEntryPoint.getMaxConcurrentDownloads().invoke().toInt()
    }

    /**
     * Also cached after its first read, unlike the Wi-Fi preference checked below.
     */
    private val isDownloadDataSettingEnabled: Boolean by lazy {
        hiltEntryPoint.getFeatureFlags().isEnabled(Feature.DataDownloadSetting)
    }

    /**
     * Unmetered networks are required only when the feature flag is on and the Wi-Fi-only
     * preference is true. The preference is read from the flow's current value on every call, so a
     * toggle is seen by the next call.
     */
    private fun isWifiOnlyDownloadEnabled(): Boolean {
        val wifiSettings = hiltEntryPoint.getWifiSettings()
        return isDownloadDataSettingEnabled &&
            wifiSettings.wifiOnlyDownloadFlow.value
    }

    /**
     * Custom [DownloadNotificationsHandler] replacing the SDK's default notifications.
     */
    override val downloadNotificationsHandler: DownloadNotificationsHandler? get() {
        // Each read of this property builds a new object, and its init block runs channel creation
        // again. On Android 8.0 and above the channel has to exist before notifications posted to
        // it are shown.
        return object : DownloadNotificationsHandler {

            private val notificationFlags: Int =
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

            init {
                createChannel()
            }

            @TargetApi(Build.VERSION_CODES.O)
            private fun createChannel() {
                // NotificationChannel exists only from API 26, so older devices skip channel
                // setup. The same constant serves as id, name and description.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val channel = NotificationChannel(
                        /* channelId = */ NOTIFICATION_CHANNEL,
                        /* channelName = */ NOTIFICATION_CHANNEL,
                        /* importance = */ NotificationManager.IMPORTANCE_LOW
                    )
                    channel.setDescription(NOTIFICATION_CHANNEL)
                    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE)
                        as NotificationManager
                    notificationManager.createNotificationChannel(channel)
                }
            }

            /**
             * Used for finished and failed downloads; a null result from the builder means no
             * notification for other states.
             */
            override fun buildNotification(download: DownloadItem, withNotificationId: Int): Notification? {
                return downloadsNotificationBuilder.buildNotification(download, withNotificationId)
            }

            /**
             * Posts the given notification under a fixed id so it stays visible,
             * or cancels that notification when none is given.
             */
            private fun updateOrCancelNotification(notification: Notification?) {
                val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                if (notification != null) {
                    notificationManager.notify(PERSISTENT_PAUSED_DOWNLOAD_NOTIFICATION_ID, notification)
                } else {
                    notificationManager.cancel(PERSISTENT_PAUSED_DOWNLOAD_NOTIFICATION_ID)
                }
            }

            /**
             * The first Downloading item is preferred and the first Paused item is the fallback.
             * For states [Queued, Paused, Queued], the Paused item is shown with a queued count of
             * 2. When the chosen item is paused, the same notification is also posted under the
             * fixed id. In every other case, including an empty list where download is null, the
             * fixed-id notification is cancelled.
             */
            override fun buildInProgressNotification(downloads: List<DownloadItem>): Notification {
                val download =
                    downloads.find { it.state == DownloadStatus.Downloading }
                        ?: downloads.find { it.state == DownloadStatus.Paused }
                // Only Queued items are counted, and this count is what the builder receives as
                // numberOfConcurrentDownloads.
                val availableDownloadsItems = downloads.count { it.state == DownloadStatus.Queued }
                val progressNotification = downloadsNotificationBuilder.buildProgressNotification(
                    download = download,
                    numberOfConcurrentDownloads = availableDownloadsItems
                )
                val pausedDownloadNotification =
                    if (download?.state == DownloadStatus.Paused) {
                        progressNotification
                    } else {
                        null
                    }
                updateOrCancelNotification(pausedDownloadNotification)
                return progressNotification
            }

            override fun buildPreparingNotification(downloads: List<DownloadItem>): Notification {
                return downloadsNotificationBuilder.buildPreparingNotification(downloads)
            }
        }
    }

    /**
     * Custom [DownloadRequirementsHandler] replacing the SDK's default requirements.
     */
    override val downloadRequirementsHandler: DownloadRequirementsHandler? get() {
        return object : DownloadRequirementsHandler {
            /**
             * Returns the cached limit, which is resolved on the first call.
             */
            override fun getMaxParallelDownloads(): Int = maxConcurrentDownloadLimit

            override fun requiresUnmeteredNetwork(): Boolean = isWifiOnlyDownloadEnabled()

            /**
             * Charging and idle state never hold downloads back here.
             */
            override fun requiresChargingDevice(): Boolean = false

            override fun requiresIdleDevice(): Boolean = false
        }
    }

    companion object {
        const val NOTIFICATION_CHANNEL = "peacock-downloads"
        /**
         * Fixed, so each paused update replaces the same notification and the cancel in
         * updateOrCancelNotification finds it.
         */
        private const val PERSISTENT_PAUSED_DOWNLOAD_NOTIFICATION_ID = 123123123
    }
}
