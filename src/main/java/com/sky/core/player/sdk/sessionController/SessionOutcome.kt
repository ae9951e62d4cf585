package com.sky.core.player.sdk.sessionController

import app.player.errors.PlayerError

/**
 * Models how a session ended: idle, or failed with a PlayerError.
 */
internal sealed class SessionOutcome {
    object Idle : SessionOutcome()
    class Failure(val error: PlayerError) : SessionOutcome()
}
