/*
 * Turns external display events into playback commands for the active session. Session start hands
 * this object as the callback to the injected wrapper, playout arrival asks the wrapper to check
 * displays, and session end, error or kill shut it down. On connect the configured action is
 * adjusted for the display's state and name, kept in connectedConfiguration, and its toState
 * command is dispatched through the weakly held manager delegate; on disconnect the fallback of
 * that same kept action is sent.
 */
package com.sky.core.player.sdk.addon.externalDisplay

import addon.ads.NoOpAddon
import addon.ads.PlaybackCommand
import app.ads.playout.DisplayProperties
import app.metadata.model.VideoMetadata
import app.playout.PlayoutResponse
import app.playout.session.SessionMetadata
import app.player3.PlaybackItem
import app.player3.SessionOptions
import app.player3.UserMetadata
import com.sky.core.player.addon.common.AddonManagerDelegate
import com.sky.core.player.sdk.addon.DisplayOnStateOverride
import di.aware.DiContextAware
import java.lang.ref.WeakReference
import java.util.Locale
import logging.LogTag
import logging.Logger2
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.di.instanceOrNull

internal class ExternalDisplayAddon(
    private var externalDisplayConfiguration: ExternalDisplayConfiguration,
    injector: DiContextAware
): NoOpAddon(), ExternalDisplayCallback {

    private val externalDisplayWrapper: ExternalDisplayWrapper by injector.di.instance()
    /**
     * Sessions are handled only when a delegate reference was injected; the referent itself may
     * already be gone, in which case dispatches are silently skipped.
     */
    private var wrapperReference: WeakReference<out AddonManagerDelegate>? =
        injector.di.direct.instanceOrNull<WeakReference<out AddonManagerDelegate>>()
    private val tag: String = LogTag(this).name
    /**
     * Starts as the given configuration, so a disconnect before any connect uses its fallback.
     */
    private var connectedConfiguration: ExternalDisplayConfiguration = externalDisplayConfiguration

    override fun shouldHandleSession(
        sessionItem: PlaybackItem,
        sessionOptions: SessionOptions?,
        userMetadata: UserMetadata?,
        sessionMetadata: SessionMetadata
    ): Boolean = wrapperReference != null

    override fun name(): String = "externalDisplayAddon"

    override fun onSessionEndAfterContentFinished() = externalDisplayWrapper.shutdown()

    override fun onSessionErrored() = externalDisplayWrapper.shutdown()

    override fun onSessionKilled() = externalDisplayWrapper.shutdown()

    override fun onPlayoutReceived(playoutResponse: PlayoutResponse, assetMetadata: VideoMetadata?) = externalDisplayWrapper.checkForExternalDisplay()

    override fun sessionWillStart(assetMetadata: VideoMetadata?) = externalDisplayWrapper.start(this)

    private fun matchesDisplayOnState(
        displayOnStateOverride: DisplayOnStateOverride?,
        displayProperties: DisplayProperties?
    ): Boolean = displayOnStateOverride != null &&
        displayOnStateOverride.displayName.lowercase(Locale.ROOT) == displayProperties?.name?.lowercase(Locale.ROOT)

    private fun withConnectedState(
        config: ExternalDisplayConfiguration,
        displayProperties: DisplayProperties?
    ): ExternalDisplayConfiguration {
        // A display reported as OFF, or whose name matches the override case-insensitively, swaps
        // the action for NoAction; for example a display named "tv" against an override "TV"
        // dispatches PlaybackCommand.None instead of stopping.
        return if (displayProperties?.state == "OFF" ||
            matchesDisplayOnState(config.displayOnStateOverride, displayProperties)) {
                config.copy(action = ExternalDisplayAction.NoAction).also {
                    Logger2.d(tag) { "onExternalDisplayConnected displayOnStateOverride: ${displayProperties?.name}" }
                }
            } else {
                config
            }
    }

    override fun onExternalDisplayConnected(displayProperties: DisplayProperties?) {
        connectedConfiguration = withConnectedState(externalDisplayConfiguration, displayProperties)

        val action = connectedConfiguration.action.toState()
        if (action is PlaybackCommand.Stop) {
            // Stop commands are copied with the display properties attached; other commands go out
            // as built.
            wrapperReference?.get()?.dispatchAction(action.copy(displayProperties = displayProperties))
        } else {
            wrapperReference?.get()?.dispatchAction(action)
        }
    }

    override fun onExternalDisplayDisconnected() {
        connectedConfiguration.action.fallback()?.let {
            wrapperReference?.get()?.dispatchAction(it)
        }
    }
}
