package com.sky.core.player.sdk.downloads

import android.app.Notification
import androidx.annotation.Keep
import com.sky.core.player.sdk.common.downloads.DownloadItem

/**
 * Notifications handler for the download engines.
 *
 */
@Keep
interface DownloadNotificationsHandler {

    /**
     * Builds a notification to show download progress for the given download
     *
     * @param download DownloadItem to show progress
     * @param withNotificationId Unique id for this notification.
     */
    fun buildNotification(download: DownloadItem, withNotificationId: Int): Notification?

    /**
     * Builds a notification to track download preparation
     *
     * @param downloads list of DownloadItem
     */
    fun buildPreparingNotification(downloads: List<DownloadItem>): Notification

    /**
     * Builds the summary notification for the downloads in progress
     *
     * @param downloads List of DownloadItem
     */
    fun buildInProgressNotification(downloads: List<DownloadItem>): Notification
}
