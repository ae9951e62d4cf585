/*
 * Exposes the session state's pin data flow unchanged; its values may be null, so collectors must
 * handle that case.
 */
package com.dortano.player.legacy.usecase.pin

import com.dortano.player.legacy.repository.SessionStateRepository
import kotlinx.coroutines.flow.Flow
import app.pin.PinData
import pinusecase.ObservePinStateUseCase

class ObservePinStateUseCaseImpl(
    private val sessionStateRepository: SessionStateRepository,
) : ObservePinStateUseCase {
    override operator fun invoke(): Flow<PinData?> = sessionStateRepository.observePinData()
}
