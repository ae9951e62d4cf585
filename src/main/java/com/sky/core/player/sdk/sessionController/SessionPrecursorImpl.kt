package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.session.PrefetchStage
import com.sky.core.player.sdk.prefetch.PrecursorUpdate
import com.sky.core.player.sdk.prefetch.PrefetchStep
import kotlinx.coroutines.launch
import logging.Logger
import java.util.concurrent.CancellationException

class SessionPrecursorImpl {

    /**
     * Runs [action] in a new coroutine. Failures other than cancellation are reported
     * unless the precursor has been closed.
     */
    private fun launchIfNotClosed(
        action: suspend () -> Unit,
        debugName: String
    ) = scope.launch {
        // Every exception from the action lands here, so a failed step never escapes the coroutine
        // unreported.
        try {
            action()
        } catch (ex: Throwable) {
            if (ex is CancellationException) {
                Logger.v(tag) { "$debugName coroutine was cancelled" }
                // Cancellation is rethrown so the coroutine ends as cancelled rather than being
                // reported as a failure.
                throw ex
            }
            // After close, failures are dropped so nothing is dispatched to a finished session.
            if (!isClosedOf()) {
                // A prefetch session routes the failure to license error handling; any other
                // session gets it as an error update.
                if (isPrefetchSession()) {
                    handleLicenseError(ex)
                } else {
                    val responseDispatcher = getResponseDispatcherOf()
                    responseDispatcher.addResponse(
                        PrecursorUpdate.Error(
                            ex
                        )
                    )
                }
            }
        }
    }

    /**
     * Initialises the add-on manager when asked to, then finishes the init step by
     * starting the playout request.
     */
    private fun requestWithoutCache(
        initialiseAddOnManager: Boolean,
        retry: Boolean
    ) {
        // Status updates are sent in order: add-on init start, then the initialised stage, then
        // the playout request.
        launchIfNotClosed(action = {
            if (initialiseAddOnManager) {
                Logger.d(tag) { "initialise AddOnManager" }
                val responseDispatcher = getResponseDispatcherOf()
                responseDispatcher.addResponse(
                    PrecursorUpdate.Status(
                        PrecursorStatus.AddonManagerInitStart
                    )
                )
                responseDispatcher.addStage(PrefetchStage.Initialised)
                // The result of the prefetch check is passed to analytics start so it knows
                // whether prefetch is being aborted.
                val shouldAbortPrefetch = checkPrefetchAllowed()
                startAnalytics(shouldAbortPrefetch)

                responseDispatcher.addResponse(
                    PrecursorUpdate.Status(
                        PrecursorStatus.MakingPlayoutRequest
                    )
                )
            } else if (retry) {
                val responseDispatcher = getResponseDispatcherOf()
                responseDispatcher.addResponse(
                    PrecursorUpdate.Status(PrecursorStatus.MakingPlayoutRequest)
                )
            }

            finishStepOf(PrefetchStep.Init) {
                startPlayout(
                    ovpRequestParams = getOvpRequestParams(),
                    retry = retry
                )
            }
        }, debugName = "requestWithoutCache")
    }

    /**
     * Runs the given paused block, if there is one, in a new coroutine.
     */
    private fun resumePausedCodeBlockIfAny(block: (() -> Unit)?) {
        // A null block means nothing was paused, so no coroutine is launched.
        if (block != null) {
            scope.launch {
                block()
            }
        }
    }
}
