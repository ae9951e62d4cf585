/*
 * Lazily creates and caches one DownloadHandler named by an application metadata entry; the first
 * call's context decides it, and later contexts are ignored.
 */
package com.sky.core.player.sdk.downloads.internal

import android.content.Context
import android.content.pm.PackageManager
import com.sky.core.player.sdk.downloads.DownloadHandler

internal class DownloadHandlerProviderImpl : DownloadHandlerProvider {

    /**
     * Volatile so the unlocked fast-path read sees a handler published by another thread.
     */
    @Volatile
    private var handler: DownloadHandler? = null

    override fun invoke(context: Context): DownloadHandler {
        // Double-checked: the re-read inside the lock means two racing callers create only one
        // handler.
        return handler ?: synchronized(this) {
            handler ?: createHandler(context).also { handler = it }
        }
    }

    companion object {

        private fun createHandler(context: Context): DownloadHandler {
            val className = context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                .metaData
                ?.get("com.sky.core.player.downloads.handler")
                ?.let { it as String }

            return if (className == null) {
                NoOpDownloadHandler(context)
            } else {
                // The class needs a public constructor taking a Context, and it receives the
                // application context.
                Class.forName(className)
                    .getConstructor(Context::class.java)
                    .newInstance(context.applicationContext)
                        as DownloadHandler
            }
        }
    }
}
