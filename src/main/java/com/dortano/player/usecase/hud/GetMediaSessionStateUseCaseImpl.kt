package com.dortano.player.usecase.hud

import com.dortano.player.controllers.MediaSessionController
import com.dortano.player.controllers.MediaSessionState
import com.dortano.player.usecase.GetMediaSessionStateUseCase
import kotlinx.coroutines.flow.Flow

/**
 * Default implementation of [GetMediaSessionStateUseCase].
 */
public class GetMediaSessionStateUseCaseImpl(
    private val mediaSessionController: MediaSessionController
) : GetMediaSessionStateUseCase {

    /**
     * The state may be null, and null values are forwarded to collectors as they are.
     */
    override fun invoke(): Flow<MediaSessionState?> = mediaSessionController.getState()
}
