/*
 * Defines the contract the download handler delegates to: one notification per finished item, one
 * for overall progress and one while downloads are being prepared.
 */
package com.dortano.feature.downloads.ui.notification

import android.app.Notification
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.common.downloads.DownloadItem

@Instrumented
interface DownloadsNotificationBuilder {
    fun buildNotification(download: DownloadItem, notificationId: Int): Notification?
    fun buildProgressNotification(download: DownloadItem?, numberOfConcurrentDownloads: Int): Notification
    fun buildPreparingNotification(downloads: List<DownloadItem>): Notification
}
