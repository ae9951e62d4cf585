/*
 * Resolves an incoming link through the Kochava Tracker when the smart-links flag is on, and
 * suspends the caller until the listener reports a destination. The nested callback turns that
 * destination into a Success with a parsed Uri, or into a Failure wrapping an error result. It
 * then resumes the suspended handle call with that result.
 */
package com.dortano.framework.kochava

import android.net.Uri
import com.kochava.tracker.Tracker
import app.deeplink3.DeeplinkConsumeResult
import app.deeplink3.DeeplinkHandler
import app.features.FeatureFlag2
import app.features.FeatureFlags
import logging.Log
import common.result.Result
import tracking.DeeplinkData
import tracking.DeeplinkListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class KochavaDeeplinkResolver(private val featureFlags: FeatureFlags) : DeeplinkHandler {
    /**
     * Holds the continuation of one handle call; a second resume on the same continuation would
     * throw, so each instance serves one link.
     */
    private class DeeplinkCallback(
        private val continuation: Continuation<Result<Uri, DeeplinkConsumeResult>>
    ) : DeeplinkListener {
        override fun onDeeplinkReceived(data: DeeplinkData) {
            Log.e(null) { "Received Kochava deeplink $data" }

            // A destination that is empty or only whitespace becomes a Failure rather than an
            // empty Uri.
            if (data.destination.isBlank()) {
                continuation.resume(
                    Result.Failure(
                        DeeplinkConsumeResult.DeeplinkErrorResult(
                            Throwable("Deeplink destination is blank")
                        )
                    )
                )
            } else {
                // Any exception raised while parsing is caught and reported as a Failure, so the
                // suspended caller is still resumed.
                try {
                    continuation.resume(Result.Success(Uri.parse(data.destination)))
                } catch (e: Exception) {
                    continuation.resume(
                        Result.Failure(
                            DeeplinkConsumeResult.DeeplinkErrorResult(e)
                        )
                    )
                }
            }
        }
    }

    override suspend fun handle(uri: Uri?): Result<Uri, DeeplinkConsumeResult> {
        // With the flag off, the tracker is never called and the caller gets
        // DeeplinkConsumerDisabled at once.
        if (!featureFlags.isEnabled(FeatureFlag2.KochavaSmartLinks)) {
            return Result.Failure(DeeplinkConsumeResult.DeeplinkConsumerDisabled)
        }

        // A null uri becomes an empty string, which is still passed to the tracker.
        val link = uri?.toString().orEmpty()

        // Suspends until the listener resumes this continuation with a result.
        return suspendCoroutine {
            Tracker.getInstance().d(link, DeeplinkCallback(it))
        }
    }
}
