/*
 * Wraps the ASiD controller and keeps two flags: starting, which is set by start, and active,
 * which is set from the start result. A start passes the config and a decryption handler backed by
 * the TokenDecryptor to the controller, then forwards its result to the caller. Only
 * terminateSession clears both flags.
 */
package com.sky.core.player.sdk.addon.watermark.internal

import com.tordezo.asidott.AsidConfig
import com.tordezo.asidott.AsidController

internal class AsidSessionControllerImpl(
    private val analyticsProvider: WatermarkEvents,
    private val asidController: AsidController,
    private val decryptToken: TokenDecryptor,
) : AsidSessionController {

    @Volatile
    private var active = false

    @Volatile
    private var starting = false

    override fun start(
        config: AsidConfig,
        callback: (Boolean) -> Unit,
    ) {
        // Starting stays true after success or failure, so repeated starts return without calling
        // the callback until terminateSession.
        if (isStarting()) return
        starting = true

        analyticsProvider.onSetConfig(token = config.initToken)
        asidController.setConfig(config)
        analyticsProvider.onSetDecryptionHandler()
        asidController.setDecryptionHandler { token -> decryptToken.decrypt(token) }

        // If the start call throws, the failure is reported and the callback gets false; active
        // stays false while starting stays true.
        try {
            analyticsProvider.onStartCalled()
            asidController.start { success ->
                active = success
                analyticsProvider.onStartCallback(success = success)
                callback(success)
            }
        } catch (e: IllegalStateException) {
            analyticsProvider.onStartFailure(error = e)
            callback(false)
        }
    }

    override fun isActive(): Boolean = active

    override fun isStarting(): Boolean = starting

    override fun setPlaybackPosition(playbackPosition: Long) {
        if (isActive()) asidController.setPlaybackPosition(playbackPosition)
    }

    /**
     * The controller is only told to terminate when active, but both flags are always cleared,
     * allowing the next start.
     */
    override fun terminateSession() {
        if (isActive()) analyticsProvider.apply {
            onTerminateExistingSession()
            asidController.terminateExistingSession()
        }
        starting = false
        active = false
    }
}
