/*
 * Stands in as the addon manager delegate while a prefetch runs, and hands its events to the
 * player's delegate once one exists. Delegate events that arrive early go into an injected queue,
 * and the latest ad break data is also kept for direct reads. The caller must call setDelegate and
 * then flushBuffer to replay that backlog; setting the delegate alone replays nothing. The
 * observer hears about VAM success, ad break request errors and SSAI session release whether or
 * not a delegate is set. Passing null to setDelegate discards everything queued.
 */
package com.sky.core.player.sdk.prefetch

import addon.ads.PlaybackCommand
import addon.error.StatusCodeException
import ads.model.AdBreakDataHolder
import ads.model.AdTrackingSource
import ads.model3.Ad
import ads.model3.AdBreak
import ads.model3.AdQuartile
import android.view.ViewGroup
import app.advert.error.AdvertException
import app.ads.playout.VideoAdsConfigurationResponse
import app.player.errors.PlayerError
import com.sky.core.player.addon.common.AddonManagerDelegate
import logging.Logger2
import logging.createLogTag
import playback2.FriendlyObstructions
import java.util.Queue
import org.kodein.di.DIAware
import org.kodein.di.instance

/**
 * This delegate implements [AddonManagerDelegate] to propagate VAM events during prefetch, before a player delegate is available.
 * Until a delegate is set via [setDelegate], delegate events are buffered (ad playback events are only logged);
 * [flushBuffer] replays the buffered events, and while a delegate is set all events are passed through to it.
 */
internal class PrecursorAddonManagerDelegate(
    private val observer: Observer,
    coreInjector: DIAware,
) : AddonManagerDelegate {

    /**
     * Each callback runs before the event is forwarded or buffered, so the observer hears it even
     * in prefetch mode.
     */
    interface Observer {
        fun onVamSuccess()

        fun onAdBreakRequestError(adBreakRequestError: StatusCodeException)

        fun onSSAISessionReleased()
    }

    /**
     * Null means prefetch mode, and every override checks this field first to choose between
     * forwarding, buffering or logging.
     */
    private var delegate: AddonManagerDelegate? = null

    private val logTag: String = createLogTag(this)

    /**
     * The queue is resolved from coreInjector on first use, and events are replayed in the order
     * its remove() returns them.
     */
    @Suppress("TYPE_ALIAS")
    private val prefetchAddonDelegateBuffer: Queue<AddonManagerDelegateEvent> by coreInjector.instance()

    /**
     * Only updated while no delegate is set, and reset to empty when the delegate is cleared with
     * null.
     */
    private var adBreakData: AdBreakDataHolder = AdBreakDataHolder.empty()

    override fun handleAdBreakData(adBreakDataHolder: AdBreakDataHolder, adBreakSource: AdTrackingSource) {
        Logger2.d(logTag) {
            "onAdBreakDataReceived source: $adBreakSource " +
                "size (linearAds: ${adBreakDataHolder.adBreaks.size}, " +
                "nonLinearAds: ads: ${adBreakDataHolder.nonLinearAds.size})"
        }
        // When a delegate exists the data goes straight through and adBreakData is left unchanged,
        // so getAdBreakData keeps returning the last data stored in prefetch mode.
        delegate?.let { delegate ->
            delegate.handleAdBreakData(adBreakDataHolder, adBreakSource)
        } ?: run {
            adBreakData = adBreakDataHolder
            prefetchAddonDelegateBuffer.offer(AddonManagerDelegateEvent.AdDataEvent(adBreakDataHolder, adBreakSource))
        }
    }

    fun getAdBreakData() = adBreakData

    fun flushBuffer() {
        // With no delegate this does nothing and events stay queued. Otherwise it drains the queue
        // and sends each event to the method that would have received it live. For example, a
        // queued warning followed by a VAM success becomes reportPlaybackError and then
        // onAdsConfigurationReceived.
        delegate?.let { delegate ->
            while (prefetchAddonDelegateBuffer.isNotEmpty()) {
                // remove() throws on an empty queue, but the isNotEmpty check above guards it.
                when (val event = prefetchAddonDelegateBuffer.remove()) {
                    is AddonManagerDelegateEvent.AdDataEvent -> delegate.handleAdBreakData(event.adBreakDataHolder, event.adBreakSource)
                    is AddonManagerDelegateEvent.PerformActionEvent -> delegate.dispatchAction(event.addonManagerAction)
                    is AddonManagerDelegateEvent.WarningEvent -> delegate.reportPlaybackError(event.code, event.message)
                    is AddonManagerDelegateEvent.ErrorEvent -> delegate.reportException(event.error)
                    is AddonManagerDelegateEvent.VamSuccessEvent -> delegate.onAdsConfigurationReceived(event.videoAdsConfigurationResponse)
                    is AddonManagerDelegateEvent.VamErrorEvent -> delegate.onAdBreakRequestError(event.adBreakRequestError)
                }
            }
        }
    }

    /**
     * This does not replay the buffer, so a caller setting a delegate must call flushBuffer
     * afterwards for queued events to arrive.
     */
    fun setDelegate(addonManagerDelegate: AddonManagerDelegate?) {
        Logger2.d(logTag) { "setDelegate" }
        this.delegate = addonManagerDelegate

        // Clearing the delegate drops queued events and stored ad data, so a delegate set later
        // receives none of them.
        addonManagerDelegate ?: run {
            prefetchAddonDelegateBuffer.clear()
            adBreakData = AdBreakDataHolder.empty()
        }
    }

    /**
     * The delegate's obstructions are used only when it returns non-null; otherwise an empty
     * FriendlyObstructions is returned.
     */
    override fun getAdBreakState(): FriendlyObstructions {
        delegate?.let {
            it.getAdBreakState()?.let { return it }
        }
        Logger2.d(logTag) { "provideAdvertisingViews - returning empty views in prefetch mode" }
        return FriendlyObstructions()
    }

    override fun reportAdError(code: String, message: String) {
        // Forwarded when a delegate is set, never buffered
        Logger2.d(logTag) { "onAdFailoverReason $code: $message" }
        delegate?.reportAdError(code, message)
    }

    override fun reportPlaybackError(code: String, message: String) {
        Logger2.d(logTag) { "notifyWarning" }
        delegate?.let { player3Delegate ->
            player3Delegate.reportPlaybackError(code, message)
        } ?: run {
            prefetchAddonDelegateBuffer.offer(AddonManagerDelegateEvent.WarningEvent(code, message))
        }
    }

    override fun reportException(error: Throwable) {
        Logger2.d(logTag) { "onAddonError" }
        delegate?.let { player3Delegate ->
            player3Delegate.reportException(error)
        } ?: run {
            prefetchAddonDelegateBuffer.offer(AddonManagerDelegateEvent.ErrorEvent(error))
        }
    }

    /**
     * Returns null in prefetch mode; a value request cannot be deferred, so nothing is buffered.
     */
    override fun getAdContainer(): ViewGroup? {
        return delegate?.getAdContainer()
    }

    override fun onAdsConfigurationReceived(videoAdsConfigurationResponse: VideoAdsConfigurationResponse) {
        Logger2.d(logTag) { "onVamSuccess" }

        // The observer is notified before the delegate check, so it sees every VAM success,
        // whether forwarded or buffered.
        observer.onVamSuccess()

        delegate?.let { player3Delegate ->
            player3Delegate.onAdsConfigurationReceived(videoAdsConfigurationResponse)
        } ?: run {
            prefetchAddonDelegateBuffer.offer(AddonManagerDelegateEvent.VamSuccessEvent(videoAdsConfigurationResponse))
        }
    }

    override fun onAdBreakRequestError(adBreakRequestError: StatusCodeException) {
        // Notified first, as with VAM success, so it sees the error even when no delegate exists.
        observer.onAdBreakRequestError(adBreakRequestError)

        delegate?.let { player3Delegate ->
            player3Delegate.onAdBreakRequestError(adBreakRequestError)
        } ?: run {
            // Logged at error level only on the buffering path; forwarded errors are not logged
            // here.
            Logger2.e(logTag) { "onVamError $adBreakRequestError" }
            prefetchAddonDelegateBuffer.offer(AddonManagerDelegateEvent.VamErrorEvent(adBreakRequestError))
        }
    }

    override fun dispatchAction(addonManagerAction: PlaybackCommand) {
        Logger2.d(logTag) { "performAction $addonManagerAction" }
        delegate?.let { player3Delegate ->
            player3Delegate.dispatchAction(addonManagerAction)
        } ?: run {
            prefetchAddonDelegateBuffer.offer(AddonManagerDelegateEvent.PerformActionEvent(addonManagerAction))
        }
    }

    /**
     * Ad playback callbacks from here to onAdBreakEnded are never buffered: without a delegate
     * they are only logged and cannot be replayed by flushBuffer.
     */
    override fun onReportAdBreakStarted(adBreak: AdBreak) {
        delegate?.let { player3Delegate ->
            player3Delegate.onReportAdBreakStarted(adBreak)
        } ?: run {
            Logger2.d(logTag) { "onReportAdBreakStarted" }
        }
    }

    override fun onReportAdStarted(adData: Ad, adBreak: AdBreak) {
        delegate?.let { player3Delegate ->
            player3Delegate.onReportAdStarted(adData, adBreak)
        } ?: run {
            Logger2.d(logTag) { "onReportAdStarted" }
        }
    }

    override fun onReportAdQuartileReached(quartile: AdQuartile, adData: Ad, adBreak: AdBreak) {
        delegate?.let { player3Delegate ->
            player3Delegate.onReportAdQuartileReached(quartile, adData, adBreak)
        } ?: run {
            Logger2.d(logTag) { "onReportAdQuartileReached" }
        }
    }

    override fun onAdStarted(adData: Ad, adBreak: AdBreak) {
        delegate?.let { player3Delegate ->
            player3Delegate.onAdStarted(adData, adBreak)
        } ?: run {
            Logger2.d(logTag) { "onAdStarted" }
        }
    }

    override fun onAdEnded(adData: Ad, adBreak: AdBreak) {
        delegate?.let { player3Delegate ->
            player3Delegate.onAdEnded(adData, adBreak)
        } ?: run {
            Logger2.d(logTag) { "onAdEnded" }
        }
    }

    override fun onAdError(error: PlayerError, adData: Ad?, adBreak: AdBreak) {
        delegate?.let { player3Delegate ->
            player3Delegate.onAdError(error, adData, adBreak)
        } ?: run {
            Logger2.d(logTag) { "onAdError" }
        }
    }

    override fun onAdBreakStarted(adBreak: AdBreak) {
        delegate?.let { player3Delegate ->
            player3Delegate.onAdBreakStarted(adBreak)
        } ?: run {
            Logger2.d(logTag) { "onAdBreakStarted" }
        }
    }

    override fun onAdBreakEnded(adBreak: AdBreak) {
        delegate?.let { player3Delegate ->
            player3Delegate.onAdBreakEnded(adBreak)
        } ?: run {
            Logger2.d(logTag) { "onAdBreakEnded" }
        }
    }

    override fun onSSAISessionReleased() {
        // The observer hears of the release first; without a delegate the event itself is only
        // logged, not queued.
        observer.onSSAISessionReleased()

        delegate?.let { player3Delegate ->
            player3Delegate.onSSAISessionReleased()
        } ?: run {
            Logger2.d(logTag) { "onSSAISessionReleased" }
        }
    }

    /**
     * Without a delegate, the exception is logged at error level with its stack trace and then
     * discarded.
     */
    override fun onAdInsertionException(exception: AdvertException) {
        delegate?.let { player3Delegate ->
            player3Delegate.onAdInsertionException(exception)
        } ?: run {
            Logger2.e(logTag, exception) { "onAdInsertionException" }
        }
    }

    /**
     * Watermark events are passed on only when a delegate is set; in prefetch mode they are
     * dropped without logging.
     */
    override fun onWatermarkEvent(attributes: Map<String, Any>) {
        delegate?.onWatermarkEvent(attributes)
    }
}
