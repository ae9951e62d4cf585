package com.sky.core.player.sdk.prefetch

import addon.ads.PlaybackCommand
import addon.error.StatusCodeException
import ads.model.AdBreakDataHolder
import ads.model.AdTrackingSource
import app.ads.playout.VideoAdsConfigurationResponse

/**
 * Represents events emitted by an addon manager delegate.
 */
internal sealed class AddonManagerDelegateEvent {
    /**
     * Emitted when ad break data has been fetched
     * @property adBreakDataHolder populated ad break data
     * @property adBreakSource the source of the ad data
     */
    data class AdDataEvent(
        val adBreakDataHolder: AdBreakDataHolder,
        val adBreakSource: AdTrackingSource,
    ) : AddonManagerDelegateEvent()

    /**
     * A failure reported by the delegate, carried as any Throwable.
     */
    data class ErrorEvent(
        val error: Throwable,
    ) : AddonManagerDelegateEvent()

    /**
     * A non-fatal issue given as a code and a message.
     */
    data class WarningEvent(
        val code: String,
        val message: String,
    ) : AddonManagerDelegateEvent()

    /**
     * Emitted when an addon manager action has to be performed
     * @property addonManagerAction the action that has to be executed
     */
    data class PerformActionEvent(
        val addonManagerAction: PlaybackCommand,
    ) : AddonManagerDelegateEvent()

    /**
     * Carries the status-code failure of a VAM ad break request, kept apart from the general Error
     * event.
     */
    data class VamErrorEvent(
        val adBreakRequestError: StatusCodeException,
    ) : AddonManagerDelegateEvent()

    /**
     * Emitted with the VAM video ads configuration when that request succeeds.
     */
    data class VamSuccessEvent(
        val videoAdsConfigurationResponse: VideoAdsConfigurationResponse,
    ) : AddonManagerDelegateEvent()
}
