package com.sky.core.player.sdk.downloads.internal

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.core.SdkInjectorHolder
import com.sky.core.player.sdk.downloads.DownloadManager
import org.kodein.di.direct
import org.kodein.di.instance

/**
 * Runs while downloads are being prepared (state Initialising): its [DownloadPreparationDelegate]
 * keeps the app's preparing notification in the foreground and leaves the foreground once no
 * download is preparing. Without a notifications handler or an SDK injector the service stops at
 * once.
 */
internal class DownloadPreparationService : LifecycleService() {

    override fun onCreate() {
        super.onCreate()
        val notificationsHandler = provider(this).downloadNotificationsHandler
        val downloadManager = SdkInjectorHolder.injector?.direct?.instance<DownloadManager>()
        if (notificationsHandler == null || downloadManager == null) {
            stopSelf()
            return
        }
        DownloadPreparationDelegate(this, notificationsHandler, downloadManager, lifecycleScope).monitorPreparingDownloads()
    }

    companion object {
        private const val EXTRA_CONTENT_ID = "content-id"

        /** Starts (or keeps) the service for [item], whose preparation has just begun. */
        fun start(context: Context, item: DownloadItem) {
            context.startService(
                Intent(context, DownloadPreparationService::class.java).putExtra(EXTRA_CONTENT_ID, item.contentId),
            )
        }
    }
}
