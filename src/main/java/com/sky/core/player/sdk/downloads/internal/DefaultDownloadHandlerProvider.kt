/*
 * Lazily creates one DownloadHandler per provider from the application manifest metadata and
 * caches it, so every later call returns the same instance.
 */
package com.sky.core.player.sdk.downloads.internal

import android.content.Context
import android.content.pm.PackageManager
import com.sky.core.player.sdk.downloads.DownloadHandler

internal class DefaultDownloadHandlerProvider : DownloadHandlerProvider {
    @Volatile
    private var handler: DownloadHandler? = null

    private fun createHandler(context: Context): DownloadHandler {
        val applicationInfo = context.packageManager.getApplicationInfo(
            context.packageName,
            PackageManager.GET_META_DATA
        )
        val clsKey = DownloadHandler.NOTIFICATION_HANDLER_CLASS_MANIFEST_KEY
        // With no entry under the key, a handler whose sub-handlers are both null is used;
        // otherwise the value must be a class name string, and that class's Context constructor is
        // invoked reflectively with the application context.
        return when (val className = applicationInfo.metaData?.get(clsKey)) {
            null -> NoOpDownloadHandler(context)
            else -> Class.forName(className as String)
                .getConstructor(Context::class.java)
                .newInstance(context.applicationContext) as DownloadHandler
        }
    }

    /**
     * The unlocked volatile read is the fast path; rereading inside the lock stops a waiting
     * thread from building a second handler, and only the first caller's context is used.
     */
    override fun invoke(context: Context): DownloadHandler = handler ?: synchronized(this) {
        handler ?: createHandler(context).also { handler = it }
    }
}
