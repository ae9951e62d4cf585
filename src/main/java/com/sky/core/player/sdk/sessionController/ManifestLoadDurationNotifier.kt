/*
 * Passes the manifest load duration given at construction to the controller's session listener
 * when invoked, yielding null when no listener is set.
 */
package com.sky.core.player.sdk.sessionController

internal class ManifestLoadDurationNotifier(private val controller: SessionControllerImpl, private val duration: Long) : () -> Unit? {
    override fun invoke(): Unit? {
        return notifyManifestLoadDuration()
    }

    private fun notifyManifestLoadDuration(): Unit? {
        return controller.sessionListener?.onLoadDuration(duration)
    }
}
