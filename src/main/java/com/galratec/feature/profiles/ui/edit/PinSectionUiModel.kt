/*
 * Models a PIN section as nested value types: the section keeps expanded and switch flags, a
 * PinState grouping current, new and confirm entry rows, and optional button state whose two
 * buttons each carry the ProfileEditEvent.PinEvent they trigger.
 */
package com.galratec.feature.profiles.ui.edit

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class PinSectionUiModel(
    val expanded: Boolean = false,
    val switchState: Boolean = false,
    val pinComponentState: PinState = PinState(),
    val pinButtonsState: PinButtonsState? = null
) {
    /**
     * pin defaults to empty, isVisible to true and errorMessage to null.
     */
    @Instrumented
    data class PinRowsValidationState(
        val pin: String = "",
        val isVisible: Boolean = true,
        val errorMessage: String? = null
    )

    /**
     * Each row is nullable and defaults to null, which differs from a row holding an empty pin.
     */
    @Instrumented
    data class PinState(
        val currentPinState: PinRowsValidationState? = null,
        val newPinState: PinRowsValidationState? = null,
        val confirmPinState: PinRowsValidationState? = null,
    )

    @Instrumented
    data class PinButtonsState(
        val firstButton: ButtonState,
        val secondButton: ButtonState
    ) {
        /**
         * No field has a default, so all four must be supplied.
         */
        @Instrumented
        data class ButtonState(
            val isPrimary: Boolean,
            val label: String,
            val isEnabled: Boolean,
            val event: ProfileEditEvent.PinEvent
        )
    }
}
