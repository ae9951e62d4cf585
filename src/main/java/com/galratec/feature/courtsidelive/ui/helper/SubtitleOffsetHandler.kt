/*
 * Applies a ChangeSubtitleOffset command to an engine by passing the command's offset to seekBy.
 */
package com.galratec.feature.courtsidelive.ui.helper

import com.galratec.feature.courtsidelive.ui.helper.PlayerCommandDispatcher.PlayerCommand.ChangeSubtitleOffset
import com.dortano.player.engine.PlayerEngine

internal class SubtitleOffsetHandler(private val op: ChangeSubtitleOffset) {
    suspend operator fun invoke(engine: PlayerEngine) {
        engine.seekBy(op.offset)
    }
}
