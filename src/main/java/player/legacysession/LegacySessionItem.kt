/*
 * Pairs one core session item with its session options.
 */
package player.legacysession

import com.dortano.player.legacy.model.session.CoreSessionItem
import playback.session2.SessionOptions

data class LegacySessionItem(
    val coreSessionItem: CoreSessionItem,
    val coreSessionOptions: SessionOptions,
)
