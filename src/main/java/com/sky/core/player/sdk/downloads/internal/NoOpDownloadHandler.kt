/*
 * Fallback handler the provider creates when the manifest names no handler class; it supplies
 * neither a notifications nor a requirements handler, leaving both null.
 */
package com.sky.core.player.sdk.downloads.internal

import android.content.Context
import com.sky.core.player.sdk.downloads.DownloadHandler
import com.sky.core.player.sdk.downloads.DownloadNotificationsHandler
import com.sky.core.player.sdk.downloads.DownloadRequirementsHandler

internal class NoOpDownloadHandler(context: Context) : DownloadHandler(context) {
    override val downloadNotificationsHandler: DownloadNotificationsHandler? = null
    override val downloadRequirementsHandler: DownloadRequirementsHandler? = null
}
