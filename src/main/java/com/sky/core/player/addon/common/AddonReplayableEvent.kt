/*
 * A closed set of add-on events held as data classes: a session start with its playout response
 * and optional metadata, an error, that error's resolution, and an SSAI mode change with an
 * optional config.
 */
package com.sky.core.player.addon.common

import com.sky.core.player.addon.common.error.AddonError as AddonErrorDetails
import ads.model.RalneTixConfig
import ads.model.SsaiMode
import app.metadata.model.VideoMetadata
import app.playout.PlayoutResponse

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
sealed class AddonReplayableEvent {
    data class SessionDidStart(
        val playoutResponse: PlayoutResponse,
        val assetMetadata: VideoMetadata?
    ) : AddonReplayableEvent()

    /**
     * AddonErrorDetails is an import alias for error.AddonError, which keeps it apart from this
     * nested AddonError event.
     */
    data class AddonError(val error: AddonErrorDetails) : AddonReplayableEvent()
    data class AddonErrorResolved(val error: AddonErrorDetails) : AddonReplayableEvent()
    data class UpdateAdvertisingConfiguration(
        val strategy: SsaiMode,
        val ssaiConfiguration: RalneTixConfig?
    ) : AddonReplayableEvent()
}
