/*
 * Immutable state for a switchable, expandable section holding a PIN and its optional error text;
 * the defaults give an off, collapsed, empty starting state.
 */
package com.galratec.feature.profiles.ui.edit

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class QuadeNexCreationSectionUiModel(
    val switchState: Boolean = false,
    val expanded: Boolean = false,
    val pinState: PinRowsValidationState = PinRowsValidationState(),
) {
    @Instrumented
    data class PinRowsValidationState(
        val pin: String = "",
        val errorMessage: String? = null,
    )
}
