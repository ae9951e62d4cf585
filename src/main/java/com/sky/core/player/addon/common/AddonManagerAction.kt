package com.sky.core.player.addon.common

import com.sky.core.player.addon.common.playout.CommonStopReason
import com.sky.core.player.addon.common.playout.DisplayProperties

/**
 * Actions triggered by player add-ons.
 *
 * This type models actions that add-ons can initiate to influence the player's state or behavior.
 */
sealed class AddonManagerAction {

    /**
     * No action is required.
     */
    data object None : AddonManagerAction()

    /**
     * Pause the player's playback.
     */
    data object Pause : AddonManagerAction()

    /**
     * Seek the player to a specific position.
     */
    data object Seek : AddonManagerAction()

    /**
     * Play the player's content.
     */
    data object Play : AddonManagerAction()

    /**
     * Stop the player's playback.
     *
     * @property reason The reason for stopping the player content.
     * @property displayProperties Optional properties of the display in use.
     */
    data class Stop(
        val reason: CommonStopReason,
        val displayProperties: DisplayProperties?= null
    ) : AddonManagerAction()

    /**
     * Apply a maximum bitrate cap for playback.
     *
     * @property maximumBitrateBps The maximum bitrate in bits per second, if any.
     */
    data class SetMaximumBitrate(val maximumBitrateBps: Long?) : AddonManagerAction()
}
