/*
 * Keeps only the errored entries of a view-to-queue-state map and pairs each view id with its
 * error. Warning errors and errors whose code begins with the Ovp00014 download code are dropped,
 * so they are never offered for retry.
 */
package com.galratec.feature.courtsidelive.ui.retry

import app.error2.AppError
import com.dortano.player.engine.QueueState
import com.dortano.player.ui.ViewId
import playback.error.DownloadErrorCode

internal fun Map<ViewId, QueueState>.collectRetryableErrors(): List<Pair<ViewId, AppError>> =
    mapNotNull { (viewId, state) ->
        var error = when (state) {
            is QueueState.Errored -> state.error
            else -> null
        }

        // Don't retry warning errors
        if (error is AppError.DataWarningError) {
            error = null
        }

        // Don't retry errors whose code starts with the Ovp00014 code
        if (error?.code?.startsWith(DownloadErrorCode.Ovp00014.code()) == true) {
            error = null
        }

        if (error != null) {
            viewId to error
        } else {
            null
        }
    }
