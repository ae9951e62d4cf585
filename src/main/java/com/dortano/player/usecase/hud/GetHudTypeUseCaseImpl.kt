/*
 * Works out which HUD mode to show by joining the stored HUD type, the fullscreen flag and the
 * picture-in-picture state. Picture-in-picture wins over everything else. Otherwise the stored
 * type is switched to its mini or full variant so that it matches the fullscreen flag.
 */
package com.dortano.player.usecase.hud

import com.dortano.feature.pictureinpicture.usecase.PictureInPictureStateUseCase
import com.dortano.player.repository.HudStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import playback.mode.PlaybackMode

/**
 * Default implementation of [GetHudTypeUseCase].
 */
public class GetHudTypeUseCaseImpl(
    private val playerHudRepository: HudStore,
    private val observeIsDeviceInPictureInPictureModeUseCase: PictureInPictureStateUseCase
) : GetHudTypeUseCase {

    /**
     * combine emits nothing until each of the three flows has emitted once, and then emits again
     * on every later change from any of them.
     */
    override fun invoke(): Flow<PlaybackMode> = combine(
        playerHudRepository.hudType,
        playerHudRepository.observeFullscreen(),
        observeIsDeviceInPictureInPictureModeUseCase()
    ) { hudType, screenIsCurrentlyFullscreen, isPictureInPicture ->
        if (isPictureInPicture) {
            PlaybackMode.PictureInPicture
        } else {
            adjustForFullscreen(hudType, screenIsCurrentlyFullscreen)
        }
    }

    private fun adjustForFullscreen(hudType: PlaybackMode, screenIsCurrentlyFullscreen: Boolean): PlaybackMode =
        when {
            // When fullscreen, LinearMini becomes Linear and VodChannelMini becomes VodChannel;
            // any other mini type is returned unchanged.
            hudType.isMiniPlayer -> if (screenIsCurrentlyFullscreen) hudType.toFullHudType() else hudType

            // For example, Linear while not fullscreen becomes LinearMini.
            hudType.isFullPlayback && !screenIsCurrentlyFullscreen -> hudType.toMiniHudType()

            else -> hudType
        }

    private fun PlaybackMode.toMiniHudType(): PlaybackMode = when (this) {
        PlaybackMode.Linear -> PlaybackMode.LinearMini
        PlaybackMode.VodChannel -> PlaybackMode.VodChannelMini

        else -> this
    }

    private fun PlaybackMode.toFullHudType(): PlaybackMode = when (this) {
        PlaybackMode.LinearMini -> PlaybackMode.Linear
        PlaybackMode.VodChannelMini -> PlaybackMode.VodChannel

        else -> this
    }
}
