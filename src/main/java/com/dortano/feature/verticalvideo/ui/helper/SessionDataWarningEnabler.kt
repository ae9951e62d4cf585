/*
 * Turns on the session data warning by passing updateSession a transform that copies the session
 * with DataWarning(true).
 */
package com.dortano.feature.verticalvideo.ui.helper

import com.dortano.player.engine.PlayerEngine
import com.dortano.player.models.Session

private suspend fun SessionDataWarningEnabler(engine: PlayerEngine) {
    engine.updateSession { session ->
        session.withDataWarningEnabled()
    }
}

/**
 * Indicate that data warning have to be enabled.
 */
private fun Session.withDataWarningEnabled(): Session {
    // The safe call leaves null options null, so no data warning is added when the session has no
    // options.
    return copy(
        options = options?.copy(
            dataWarning = Session.Options.DataWarning(true)
        )
    )
}
