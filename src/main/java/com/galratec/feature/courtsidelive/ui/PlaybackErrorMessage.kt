/*
 * Builds a log line for a failed playback-experience result. Any result that is not a Failure
 * makes the cast throw.
 */
package com.galratec.feature.courtsidelive.ui

import app.asset2.PlaybackAssetExperience
import common.result.Result

internal class PlaybackErrorMessage(
    private val result: Result<PlaybackAssetExperience, Throwable>,
) : () -> String {

    override fun invoke(): String =
        "CSL: PlaybackExperience error - ${(result as Result.Failure<*, *>).error}"
}
