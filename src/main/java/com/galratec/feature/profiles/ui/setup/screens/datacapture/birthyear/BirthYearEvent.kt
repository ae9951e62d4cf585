/*
 * Events the birth-year screen sends to its view model, each carrying a callback the view model
 * may invoke after its own handling of the event.
 */
package com.galratec.feature.profiles.ui.setup.screens.datacapture.birthyear

import com.dortano.ui.arch.UiEvent2

sealed interface BirthYearEvent : UiEvent2 {
    data class YearSelected(
        val year: String,
        val onYearSelectedFinished: (year: String) -> Unit,
    ) : BirthYearEvent

    data class SkipClick(val onSkipClickFinished: () -> Unit) : BirthYearEvent
    data class NextClick(val onNextClickFinished: (year: String) -> Unit) : BirthYearEvent
}
