/*
 * Maps each external-display policy to the playback command dispatched when a display appears and
 * the one dispatched when it goes away; a null fallback means nothing is sent on disconnect.
 */
package com.sky.core.player.sdk.addon.externalDisplay

import addon.ads.PlaybackCommand
import app.ads.playout.DisplayThreat

sealed class ExternalDisplayAction {
    /**
     * [toState] is the command dispatched when an external display is detected,
     * [fallback] the one dispatched when it is gone again, or null if there is none.
     * */
    abstract fun toState(): PlaybackCommand
    open fun fallback(): PlaybackCommand? = null

    data object NoAction:
        ExternalDisplayAction() {
        override fun toState(): PlaybackCommand.None = PlaybackCommand.None

        override fun fallback(): PlaybackCommand.None = PlaybackCommand.None
    }

    /**
     * KillSession carries no state, so equality and hashing go by type alone and any two instances
     * compare equal, which keeps configurations holding it comparable.
     */
    class KillSession:
        ExternalDisplayAction() {
        override fun toState(): PlaybackCommand.Stop
                = PlaybackCommand.Stop(reason = DisplayThreat.ExternalDisplayDetected)

        override fun equals(other: Any?): Boolean = other is KillSession

        override fun hashCode(): Int = KillSession::class.hashCode()

        override fun toString(): String = "KillSession()"
    }

    data class LowerBitrate(val maximumBitrateUponDetectionBps: Long):
        ExternalDisplayAction() {
        override fun toState(): PlaybackCommand.SetMaximumBitrate
                = PlaybackCommand.SetMaximumBitrate(maximumBitrateUponDetectionBps)

        /**
         * Sending a null maximum on disconnect removes the cap applied by toState.
         */
        override fun fallback(): PlaybackCommand.SetMaximumBitrate
                = PlaybackCommand.SetMaximumBitrate(null)
    }
}
