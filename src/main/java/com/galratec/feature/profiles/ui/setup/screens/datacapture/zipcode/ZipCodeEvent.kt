/*
 * Events the zip code screen sends its view model; the click events carry callbacks run once the
 * click is handled.
 */
package com.galratec.feature.profiles.ui.setup.screens.datacapture.zipcode

import com.dortano.ui.arch.UiEvent2

internal sealed interface ZipCodeEvent : UiEvent2 {
    data class ZipCodeChanged(val zipCode: String) : ZipCodeEvent
    data class DoneClick(val onDoneClickFinished: (String) -> Unit) : ZipCodeEvent
    data class SkipClick(val onSkipClickFinished: () -> Unit) : ZipCodeEvent
}
