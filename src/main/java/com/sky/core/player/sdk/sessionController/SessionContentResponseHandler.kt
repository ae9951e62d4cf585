/*
 * Routes a session content response to its next stage. On success, it optionally starts the addon
 * manager for ads, then passes the playout response to the callback. A pin wait or an error is
 * logged first. For prefetch sessions it then fails the prefetch; otherwise it goes to the
 * response dispatcher's emitOrCache as a precursor session response.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.cvLogger.CvLog
import com.sky.core.player.sdk.exception.OvpException
import com.sky.core.player.sdk.prefetch.PrecursorSessionResponse

internal class SessionContentResponseHandler(
    private val startAds: Boolean,
    private val precursor: SessionPrecursorImpl,
    private val onPlayoutResponse: (PlayoutResponse) -> Unit,
) : (SessionContentResponse) -> Unit {

    override fun invoke(response: SessionContentResponse) {
        when (response) {
            is SessionContentResponse.Success -> {
                // The addon manager is started for ads before the playout response is handed on,
                // and only when startAds is set.
                if (startAds) {
                    precursor.startAddonManagerForAds()
                }
                onPlayoutResponse(response.playoutResponse)
            }
            is SessionContentResponse.WaitingForPin -> {
                CvLog.w(precursor.tag, logMessage = WaitingForPinLog(response))
                // A prefetch session turns the pin wait into an OvpException built from the
                // error's reason name and name. Other sessions keep the pin attempts in the
                // dispatched response.
                if (precursor.isPrefetchSession) {
                    precursor.failPrefetch(
                        OvpException(
                            response.error.reason.name,
                            "pin error ${response.error.name}"
                        )
                    )
                } else {
                    precursor.precursorResponseDispatcher.emitOrCache(
                        PrecursorSessionResponse.WaitingForPin(
                            response.error,
                            response.pinAttempts
                        )
                    )
                }
            }
            is SessionContentResponse.Error -> {
                CvLog.e(precursor.tag, error = response.error, logMessage = ErrorResponseLog)
                if (precursor.isPrefetchSession) {
                    precursor.failPrefetch(response.error)
                } else {
                    precursor.precursorResponseDispatcher.emitOrCache(
                        PrecursorSessionResponse.Error(response.error)
                    )
                }
            }
        }
    }
}
