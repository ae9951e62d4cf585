/*
 * Handles the outcome of the DRM step. It logs the step name, then runs onSuccess on success. On
 * error it logs the error and reports it, either through failPrefetch for prefetch sessions or as
 * a PrecursorSessionResponse.Error through the session's dispatcher.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.cvLogger.CvLog
import com.sky.core.player.sdk.prefetch.PrecursorSessionResponse

private class DrmResponseHandler(
    private val session: SessionPrecursorImpl,
    private val onSuccess: () -> Unit
) : (SessionDrmResponse) -> Unit {

    override fun invoke(response: SessionDrmResponse) {
        CvLog.d(session.tag, message = DrmStepName)
        when (response) {
            is SessionDrmResponse.SessionDrmSuccess -> {
                onSuccess()
            }
            is SessionDrmResponse.SessionDrmError -> {
                CvLog.e(session.tag, message = DrmErrorMessage(response))
                // Prefetch and regular sessions report failures by different channels, and each
                // error goes to exactly one of them.
                if (session.isPrefetchSession) {
                    session.failPrefetch(response.error)
                } else {
                    session.precursorResponseDispatcher.emitOrCache(
                        PrecursorSessionResponse.Error(response.error)
                    )
                }
            }
        }
    }
}
