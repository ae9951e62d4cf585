/*
 * Starts DRM for a session and reports the result through a SessionOutcome callback. Downloads and
 * unprotected content finish at once as Idle. Widevine, PlayReady and VGC protection go to the
 * DrmProvider: completion gives Idle, and the first error starts one retry before a Failure with a
 * DAC PlayerError is sent. An exception thrown by applyProtection becomes a Failure at once, with
 * no retry.
 */
package com.sky.core.player.sdk.sessionController

import logging.LogTag
import logging.Logger2
import logging.resolveLogTag
import app.player.errors.DrmError
import app.player.errors.FrameworkError
import app.player.errors.PlayerError
import app.player.errors.ThemeProvider
import app.player3.DrmType
import app.player3.LogLevel
import app.playout.Protection
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.common.OnceCallbacks
import com.sky.core.player.sdk.common.ovp.PlaybackType
import com.sky.core.player.sdk.playerEngine.drm.DrmProvider

@Instrumented
internal class SessionDrmManager(
    private val drmProvider: DrmProvider,
) {
    /**
     * The hash code in the tag tells apart the log lines of separate manager instances.
     */
    private val logTag = LogTag.resolveLogTag(this, "SessionDrmManager#" + hashCode())
    private fun createError(errorCode: String, errorMsg: String, cause: Throwable?): PlayerError {
        return PlayerError(code = errorCode, message = errorMsg, cause = cause)
    }

    /**
     * Closes the DRM provider and hands it the callback that receives non-fatal errors.
     */
    fun setNonFatalReporter(reportNonFatal: (ThemeProvider) -> Unit) {
        drmProvider.closeDrm(reportNonFatal)
    }

    fun activateDrm(
        playbackType: PlaybackType,
        protection: Protection,
        retryDrmActivation: Boolean = true,
        response: (SessionOutcome) -> Unit
    ) {
        when (playbackType) {
            PlaybackType.Download -> {
                response(SessionOutcome.Idle)
            }

            else -> {
                when (protection.type) {
                    DrmType.None -> {
                        response(SessionOutcome.Idle)
                    }

                    DrmType.Widevine,
                    DrmType.PlayReady,
                    DrmType.VGC -> {
                        try {
                            drmProvider.applyProtection(
                                protection = protection,
                                completable = OnceCallbacks(
                                    onComplete = { response(SessionOutcome.Idle) },
                                    onError = { drmError: DrmError ->
                                        if (retryDrmActivation) {
                                            Logger2.log(LogLevel.WARN, logTag, drmError) { "Drm activation detected. Retrying..." }
                                            // The retry passes retryDrmActivation = false, so its
                                            // own error takes the else branch. At most two
                                            // applyProtection attempts run for each outer
                                            // activateDrm call.
                                            activateDrm(
                                                playbackType = playbackType,
                                                protection = protection,
                                                retryDrmActivation = false,
                                                response = response
                                            )
                                        } else {
                                            // The DRM error's own code becomes the message when it
                                            // has one, and the generic text is used otherwise. The
                                            // code is always DAC.
                                            val error = createError(
                                                errorCode = "DAC",
                                                errorMsg = drmError.errorCode ?: "DRM Activation failed",
                                                cause = drmError
                                            )
                                            response(SessionOutcome.Failure(error))
                                        }
                                    },
                                )
                            )
                        } catch (e: Throwable) {
                            // A synchronous throw skips the retry entirely.
                            response(SessionOutcome.Failure(e.toDrmError()))
                        }
                    }
                }
            }
        }
    }

    private fun Throwable.toDrmError(): PlayerError {
        // A FrameworkError keeps its own code and message, falling back to the generic text when
        // the message is null. Any other Throwable gets code DAC.
        return if (this is FrameworkError) {
            createError(this.code, this.errorMessage ?: "DRM Activation failed", this)
        } else {
            createError("DAC", "DRM Activation failed", this)
        }
    }

    companion object
}
