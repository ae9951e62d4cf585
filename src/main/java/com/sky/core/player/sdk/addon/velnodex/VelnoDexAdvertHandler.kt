/*
 * Sets up a server-side ad insertion session for a playout, points the playout at the session's
 * player URL, and reports failures to the addon error dispatcher and the session listener.
 * initialiseVelnoDex validates the ads URL, builds a Vod or Live session through Kodein and starts
 * its native session; on success configSession attaches analytics and the player adapter before
 * handing the playout back. Callbacks after async success or failure are guarded by
 * didCompleteInitialisation. advertsData and isSessionValid read the stored session, and
 * releaseVelnoDex shuts it down.
 */
package com.sky.core.player.sdk.addon.velnodex

import com.sky.core.player.addon.common.AddonManagerDelegate
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.error.AddonLoadingError
import com.sky.core.player.addon.common.error.CommonPlayerError
import com.sky.core.player.addon.common.internal.exception.AddonException
import com.sky.core.player.addon.common.playout.CommonPlaybackType
import com.sky.core.player.addon.common.playout.CommonPlayoutResponseData
import com.sky.core.player.sdk.addon.AddonErrorDispatcher
import com.sky.core.player.sdk.addon.di.VelnoDexSessionListenerArgs
import com.sky.core.player.sdk.addon.networkLayer.NetworkApiException
import com.sky.core.player.sdk.shared.StitchedUtils
import java.lang.ref.WeakReference
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.di.instanceOrNull

internal class VelnoDexAdvertHandler(
    private val args: VelnoDexAdvertHandlerArgs,
) : VelnoDexAdvertHandlerInterface {

    companion object {
        const val ERROR_ADS_FAILOVER_REASON = "velnodex"
        const val VELNODEX_INITALISATION_ERROR_CODE = "VELNODEX_INITALISATION_ERROR"
    }

    /**
     * Last session created by initialiseVelnoDex; it is only replaced when a supported playback
     * type yields a new session.
     */
    private var yoSession: VelnoDexSessionInterface? = null
    /**
     * Set when the caller's callback has been invoked, so the async success and error handlers
     * skip it afterwards.
     */
    private var didCompleteInitialisation = false
    /**
     * Resolved lazily from Kodein, built with the preferred media type and the same container.
     */
    private val sessionListener: VelnoDexSessionListener by args.kodein.instance(
        arg = VelnoDexSessionListenerArgs(args.preferredMediaType, args.kodein),
    )

    private val addonErrorDispatcher: AddonErrorDispatcher by args.kodein.instance()

    private val deviceContext: DeviceContext by args.kodein.instance()

    /**
     * Resolved once at construction and may be null; the weak reference can also be cleared, so
     * every use goes through get().
     */
    private var addonManagerDelegate: WeakReference<out AddonManagerDelegate>? =
        args.kodein.direct.instanceOrNull()

    /**
     * Yields an empty list when there is no session or it is not yet initialised, for example
     * while the native session is still being created.
     */
    override val advertsData: List<AdBreakData>
        get() {
            return (if (isSessionValid()) {
                yoSession?.advertsData
            } else {
                null
            }) ?: listOf()
        }


    /**
     * Maps the playback type to a Kodein tag: Vod and Clip use "Vod", Linear and SingleLiveEvent
     * use "Live"; any other type returns null, which initialiseVelnoDex reports as unsupported.
     */
    private fun createVelnoDexSession(adsUrl: String, playbackType: CommonPlaybackType): VelnoDexSessionInterface? {
        val sessionArgs = VelnoDexSessionArgs(
            playbackType = playbackType,
            adsUrl = adsUrl,
            userAgentString = deviceContext.userAgentString,
        )

        return when (playbackType) {
            CommonPlaybackType.Vod, CommonPlaybackType.Clip -> {
                args.kodein.direct.instance<VelnoDexSessionArgs, VelnoDexSessionInterface>(
                    tag = "Vod",
                    arg = sessionArgs,
                )
            }

            CommonPlaybackType.Linear, CommonPlaybackType.SingleLiveEvent -> {
                args.kodein.direct.instance<VelnoDexSessionArgs, VelnoDexSessionInterface>(
                    tag = "Live",
                    arg = sessionArgs,
                )
            }

            else -> null
        }
    }

    /**
     * False when no session has been created.
     */
    override fun isSessionValid() = yoSession?.isInitialised ?: false

    override fun releaseVelnoDex(shouldReport: Boolean) {
        // The session is shut down whatever shouldReport is; the flag only controls the listener
        // notification.
        yoSession?.shutDown()
        if (shouldReport) {
            sessionListener.onSessionReleased()
        }
    }

    override fun initialiseVelnoDex(
        adapter: VelnoDexPlayerAdapterInterface,
        playoutResponseData: CommonPlayoutResponseData,
        callback: (data: CommonPlayoutResponseData) -> Unit,
    ) {
        // A missing or blank URL gives null, so "  " is handled like no URL at all.
        val adsUrl = playoutResponseData.getValidAdsUrlOrNull()
        if (adsUrl != null) {
            val session = createVelnoDexSession(adsUrl, playoutResponseData.playbackType)
            if (session != null) {
                // Stored before the native session starts so advertsData and releaseVelnoDex can
                // reach it while creation is pending.
                yoSession = session
                // The native call may return a player URL directly; in that case the let block
                // below rewrites the playout and calls back without running configSession.
                session.createNativeSession(
                    successHandler = {
                        session.configSession(adapter, playoutResponseData) { response ->
                            if (!didCompleteInitialisation) {
                                // Set before the callback so a later handler call on this handler
                                // instance does not call back a second time.
                                didCompleteInitialisation = true
                                callback(response)
                            }
                        }
                    },
                    errorHandler = { e ->
                        if (e is NetworkApiException) {
                            // Network failures also raise an ADS_FAILOVER reason, before the
                            // general fatal error is reported.
                            reportAdsFailoverError()
                        }
                        reportError(
                            code = VELNODEX_INITALISATION_ERROR_CODE,
                            description = e.message,
                            isFatal = true,
                            nativeSessionError = e,
                        )
                        if (!didCompleteInitialisation) {
                            didCompleteInitialisation = true
                            // On failure the playout is handed back with its session left
                            // unchanged.
                            callback(playoutResponseData)
                        }
                    },
                )?.let { updatedPlayerUrl ->
                    playoutResponseData.updatePlayoutResponse(updatedPlayerUrl)

                    // This synchronous path sets the flag without checking it first.
                    didCompleteInitialisation = true
                    callback(playoutResponseData)
                }
            } else {
                reportError(
                    code = VELNODEX_INITALISATION_ERROR_CODE,
                    description = "SSAI is not supported for playback type: ${playoutResponseData.playbackType}",
                    isFatal = true,
                )
                // Unsupported playback types still call back, with the playout left unchanged.
                callback(playoutResponseData)
            }
        } else {
            reportError(
                code = VELNODEX_INITALISATION_ERROR_CODE,
                description = "Ads url is null or empty",
                isFatal = true,
            )
            callback(playoutResponseData)
        }
    }

    /**
     * When the session is initialised, it gets an analytics listener tied to this session and
     * sessionListener, receives the adapter, and the playout is rewritten to its playerUrl.
     * Otherwise a fatal error is reported and the session's result code is copied over. The
     * callback runs in both cases.
     */
    private fun VelnoDexSessionInterface.configSession(
        adapter: VelnoDexPlayerAdapterInterface,
        playoutResponseData: CommonPlayoutResponseData,
        callback: (data: CommonPlayoutResponseData) -> Unit,
    ) {
        if (isInitialised) {
            addAnalyticListener(
                args.kodein.direct.instance<VelnoDexListenerArgs, VelnoDexAnalyticsListenerInterface>(
                    arg = VelnoDexListenerArgs(
                        session = this,
                        sessionDataObserver = sessionListener,
                    ),
                ),
            )

            setPlayerAdapter(adapter)
            playoutResponseData.updatePlayoutResponse(playerUrl)
            if (playoutResponseData.playbackType.isVod()) {
                // Ad breaks are reported only for VOD, converted from stitched-stream time to
                // content time.
                val normalisedAdBreaksToBeReported = StitchedUtils.normaliseSSAIAdBreaksToContentTime(advertsData)
                sessionListener.onAdDataReceived(normalisedAdBreaksToBeReported)
            }
        } else {
            reportError(
                code = VELNODEX_INITALISATION_ERROR_CODE,
                description = "Failed to initialise VelnoDex session",
                isFatal = true,
            )
            // Only takes effect when the playout session is already SSAIModified; otherwise
            // nothing is recorded.
            playoutResponseData.setSessionResultCode(sessionResultCode)
        }

        callback(playoutResponseData)
    }

    private fun reportAdsFailoverError() {
        // Skipped when no delegate was resolved or it has been collected.
        addonManagerDelegate?.get()?.onAdFailoverReason(
            error = "ADS_FAILOVER",
            reason = ERROR_ADS_FAILOVER_REASON,
        )
        addonErrorDispatcher.sendAddonError(AddonLoadingError(args.addon.name(), AddonException("ADS_FAILOVER", ERROR_ADS_FAILOVER_REASON)))
    }

    private fun reportError(code: String, description: String?, isFatal: Boolean, nativeSessionError: Throwable? = null) {
        // The dispatcher receives only the addon name and the throwable, which can be null; code
        // and description reach only the listener.
        addonErrorDispatcher.sendAddonError(AddonLoadingError(args.addon.name(), nativeSessionError))
        sessionListener.onAdvertError(
            CommonPlayerError(
                code = code,
                description = description,
                isFatal = isFatal,
                nativeException = nativeSessionError,
            ),
            null,
            null,
        )
    }

    // region private methods and extensions
    private fun CommonPlayoutResponseData.setSessionResultCode(resultCode: Int) {
        (session as? CommonPlayoutResponseData.Session.SSAIModified)?.resultCode = resultCode
    }

    private fun CommonPlayoutResponseData.updatePlayoutResponse(playerUrl: String) {
        // Keeps the current ads URL and swaps in the given player URL.
        session = session.makeSSAIModified(playerUrl, session.adsUrl)
    }

    private fun CommonPlayoutResponseData.getValidAdsUrlOrNull(): String? {
        return session.adsUrl?.takeIf { it.isNotBlank() }
    }
    // endregion
}
