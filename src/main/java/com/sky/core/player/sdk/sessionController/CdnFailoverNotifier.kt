/*
 * Notifies the session listener of a CDN change, returning null if unset.
 */
package com.sky.core.player.sdk.sessionController

private class CdnFailoverNotifier(
    private val impl: SessionControllerImpl,
    private val cdn: String
) : () -> Unit? {
    override fun invoke(): Unit? =
        impl.sessionListener?.onCdnChanged(cdn)
}
