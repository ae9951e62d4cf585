package com.dortano.player.usecase.hud

import com.dortano.player.controllers.MediaSessionController
import com.dortano.player.controllers.MediaSessionState
import com.dortano.player.usecase.GetPlayerControllerUseCase
import kotlinx.coroutines.flow.Flow

/**
 * Default implementation of [GetPlayerControllerUseCase].
 */
internal class GetMediaSessionStateUseCaseImpl(
    private val mediaSessionController: MediaSessionController
) : GetPlayerControllerUseCase {

    /**
     * Forwards the controller's state flow to collectors as it is.
     */
    override fun invoke(): Flow<MediaSessionState> = mediaSessionController.state
}
