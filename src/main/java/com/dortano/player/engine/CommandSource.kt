/*
 * Exposes player commands as a Flow, so consumers collect them asynchronously.
 */
package com.dortano.player.engine

import kotlinx.coroutines.flow.Flow

public interface CommandSource {
    public val commands: Flow<PlayerCommand>
}
