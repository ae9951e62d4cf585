package com.sky.core.player.sdk.downloads

import android.content.Context
import androidx.annotation.Keep

/**
 * An abstract class that manages the download notification and download requirement handlers.
 * This class can be extended by the client; the subclass is looked up in the application manifest under
 * [NOTIFICATION_HANDLER_CLASS_MANIFEST_KEY] and created with the application context. See
 * [DownloadNotificationsHandler] and [DownloadRequirementsHandler].
 */
@Keep
abstract class DownloadHandler(context: Context) {

    /**
     * Both handlers default to null, so a subclass overrides only the ones it supports and the
     * others stay absent.
     */
    open val downloadNotificationsHandler: DownloadNotificationsHandler? = null
    open val downloadRequirementsHandler: DownloadRequirementsHandler? = null

    companion object {
        /**
         * Meta-data name under the application tag whose value must be the fully qualified
         * subclass name.
         */
        const val NOTIFICATION_HANDLER_CLASS_MANIFEST_KEY = "com.sky.core.player.downloads.handler"
    }
}
