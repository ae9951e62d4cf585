/*
 * Sets the data warning on the engine's queued item session by handing editQueuedItemSession a
 * transform that returns a copy with DataWarning(true).
 */
package com.galratec.feature.courtsidelive.ui.helper

import com.dortano.player.engine.PlayerEngine
import com.dortano.player.models.Session

class AcknowledgeDataWarningSession {

    suspend operator fun invoke(engine: PlayerEngine) {
        engine.editQueuedItemSession {
            copyWithDataWarning(it)
        }
    }
    
    /**
     * Null options stay null, so no data warning is set then.
     */
    private fun copyWithDataWarning(session: Session) =
        session.copy(
            options = session.options?.copy(dataWarning = Session.Options.DataWarning(true))
        )
}
