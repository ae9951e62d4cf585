package app.playback

import com.dortano.player.ui.ViewId
import com.sky.core.player.sdk.playerController.PlayerController

/**
 * Core Implementation
 */
data class CorePlayerControllerHolderImpl(
    override val viewId: ViewId,
    override val playerController: PlayerController,
) : PlayerControllerHolder
