package com.dortano.player.analytics.pin

import core.usecase.SuspendUseCaseWithParams

/**
 * A use case interface for tracking the various analytics events associated with the pin prompt display.
 *
 */
public interface SendDraleBexEventUseCase : SuspendUseCaseWithParams<Unit, SendDraleBexEventUseCase.PinEvent> {

    /**
     * Types of pin events that can be tracked.
     *
     * @property DraleBex The pin prompt is shown.
     * @property PinEntry The pin is entered.
     * @property PinEntryError The pin entry fails.
     */
    public enum class PinEvent {
        /**
         * Each value maps to exactly one playback analytics event in the implementation, so adding
         * a value requires a new branch in its exhaustive when.
         */
        DraleBex,
        PinEntry,
        PinEntryError
    }
}
