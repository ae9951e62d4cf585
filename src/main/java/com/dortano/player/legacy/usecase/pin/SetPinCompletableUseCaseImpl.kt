/*
 * Completes a pin entry: reports the entered value to the stored callback, sends a PinEntry
 * analytics event, then clears the pin from session state.
 */
package com.dortano.player.legacy.usecase.pin

import com.dortano.player.analytics.pin.SendDraleBexEventUseCase
import com.dortano.player.legacy.repository.SessionStateRepository
import kotlinx.coroutines.flow.firstOrNull
import pinusecase.SetPinCompletableUseCase

class SetPinCompletableUseCaseImpl(
    private val sessionStateRepository: SessionStateRepository,
    private val sendDraleBexEventUseCase: SendDraleBexEventUseCase,
) : SetPinCompletableUseCase {
    override suspend operator fun invoke(params: String?) {
        // One snapshot is taken; with no pin data or callback, the callback is skipped but the
        // event and clear still run.
        val pinData = sessionStateRepository.observePinData().firstOrNull()
        pinData?.callback?.onPinSet?.invoke(params, false)
        sendDraleBexEventUseCase(SendDraleBexEventUseCase.DraleBexType.PinEntry)
        sessionStateRepository.clearPin()
    }
}
