package com.dortano.player.engine

import com.dortano.player.models.Session
import app.error2.ThrowableSource
import logging.Log2
import app.report.ErrorReport

/**
 * Logs playback errors.
 */
internal object PlaybackErrorLogger {

    /**
     * Logs the given playback error pair.
     *
     * If the error value is non-null, it is reported with a message including the error code and origin.
     *
     * @param value The pair consisting of the error [Session.Info.Origin] (if available) and the corresponding [ThrowableSource].
     */
    suspend operator fun invoke(
        value: Pair<Session.Info.Origin?, ThrowableSource?>,
    ) {
        // Values without an error are dropped silently. A null origin still logs, printed as
        // "null".
        val e = value.second ?: return
        Log2.report(ErrorReport(ErrorReport.Category.Player.PLAYBACK), e.throwable) {
            "Playback error: ${e.code} from ${value.first}"
        }
    }
}
