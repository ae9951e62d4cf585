package addon.ads

import app.ads.playout.DisplayProperties
import app.ads.playout.DisplayThreat

/**
 * Instruction an ads addon returns to control playback.
 */
sealed class PlaybackCommand {
    data class Stop(
        val reason: DisplayThreat,
        val displayProperties: DisplayProperties? = null,
    ) : PlaybackCommand()

    data object None : PlaybackCommand()

    /**
     * A null maximum bitrate clears any cap.
     */
    data class SetMaximumBitrate(val maximumBitrateBps: Long?) : PlaybackCommand()
}

/** The command an addon asks the player to carry out, under the name the addon manager's delegate uses. */
typealias AddonManagerAction = PlaybackCommand
