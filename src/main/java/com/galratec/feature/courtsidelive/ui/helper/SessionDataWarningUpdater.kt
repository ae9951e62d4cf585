/*
 * Function object that copies a session so its data-warning option holds the configured force
 * flag, replacing any previous data-warning settings.
 */
package com.galratec.feature.courtsidelive.ui.helper

import com.dortano.player.models.Session

internal class SessionDataWarningUpdater(
    private val forcePlaybackWithoutDataWarning: Boolean,
) : (Session) -> Session {
    /**
     * When options is null, the safe call leaves it null, so the flag is not applied.
     */
    override fun invoke(previousSession: Session): Session = previousSession.copy(
        options = previousSession.options?.copy(
            dataWarning = Session.Options.DataWarning(
                forcePlaybackWithoutDataWarning = forcePlaybackWithoutDataWarning,
            ),
        ),
    )
}
