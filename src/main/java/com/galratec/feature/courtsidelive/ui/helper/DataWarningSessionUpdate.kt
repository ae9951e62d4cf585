/*
 * Turns an acknowledgement flag into a Session transform that rewrites the data-warning option.
 */
package com.galratec.feature.courtsidelive.ui.helper

import com.dortano.player.models.Session

internal class DataWarningSessionUpdate(private val acknowledged: Boolean) : (Session) -> Session {
    /**
     * Copies the session, but if options is null they stay null and the acknowledgement flag is
     * not applied.
     */
    override fun invoke(previousSession: Session): Session = previousSession.copy(
        info = previousSession.info,
        options = previousSession.options?.copy(
            dataWarning = Session.Options.DataWarning(
                forcePlaybackWithoutDataWarning = acknowledged,
            ),
        ),
    )
}
