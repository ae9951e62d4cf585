/*
 * Resets the player engine held in a map entry; the key is unused.
 */
package com.galratec.feature.courtsidelive.ui.helper

import com.dortano.player.engine.PlayerEngine
import com.dortano.player.ui.ViewId

private suspend fun clearEngineEntry(entry: Map.Entry<ViewId, PlayerEngine>) {
    entry.value.reset()
}
