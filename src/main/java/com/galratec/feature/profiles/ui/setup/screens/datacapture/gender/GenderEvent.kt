/*
 * User actions on the gender screen; each carries a callback the view model invokes after handling
 * it.
 */
package com.galratec.feature.profiles.ui.setup.screens.datacapture.gender

import com.dortano.ui.arch.UiEvent2

sealed interface GenderEvent : UiEvent2 {
    data class SkipClick(val onSkipClickFinished: () -> Unit) : GenderEvent
    /**
     * Not invoked when no gender is selected.
     */
    data class NextClick(val onNextClickFinished: (value: String?) -> Unit) : GenderEvent
    data class GenderSelected(val gender: GenderUiState.Gender, val onGenderSelectedFinished: (value: String?) -> Unit) : GenderEvent
}
