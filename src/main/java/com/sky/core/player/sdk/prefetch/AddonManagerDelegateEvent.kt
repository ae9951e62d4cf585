package com.sky.core.player.sdk.prefetch

import addon.ads.PlaybackCommand
import addon.error.StatusCodeException
import ads.model.AdBreakDataHolder
import ads.model.AdTrackingSource
import app.ads.playout.VideoAdsConfigurationResponse

/**
 * Represents events emitted by an addon manager delegate.
 */
sealed class AddonManagerDelegateEvent {
    /**
     * Emitted when ad break data has been fetched
     * @property adBreakDataHolder populated ad break data
     * @property adbreakSource the source of the ad data
     */
    data class AdDataHolder(
        val adBreakDataHolder: AdBreakDataHolder,
        val adbreakSource: AdTrackingSource,
    ) : AddonManagerDelegateEvent()

    /**
     * A failure reported by the delegate, carried as any Throwable.
     */
    data class Error(
        val error: Throwable,
    ) : AddonManagerDelegateEvent()

    /**
     * A non-fatal issue given as a code and a message.
     */
    data class Warning(
        val code: String,
        val message: String,
    ) : AddonManagerDelegateEvent()

    /**
     * Emitted when an addon manager action has to be performed
     * @property addonManagerAction the action that has to be executed
     */
    data class PerformAction(
        val addonManagerAction: PlaybackCommand,
    ) : AddonManagerDelegateEvent()

    /**
     * Carries the status-code failure of a VAM ad break request, kept apart from the general Error
     * event.
     */
    data class VamError(
        val adBreakRequestError: StatusCodeException,
    ) : AddonManagerDelegateEvent()

    /**
     * Emitted with the VAM video ads configuration when that request succeeds.
     */
    data class VamSuccess(
        val videoAdsConfigurationResponse: VideoAdsConfigurationResponse,
    ) : AddonManagerDelegateEvent()
}
