/*
 * User actions the zip-code screen can send: a text change carries the new input, while search,
 * done, back and the two popup buttons carry no data.
 */
package com.dortano.feature.rsn.ui.zipcode

import com.dortano.ui.arch.UiEvent

sealed interface RsnZipCodeUiEvent : UiEvent {
    data object OnSearchEvent : RsnZipCodeUiEvent
    data class OnZipCodeTextChanged(val text: String) : RsnZipCodeUiEvent
    data object OnPopupBackZipClicked : RsnZipCodeUiEvent
    data object OnPopupChangeZipClicked : RsnZipCodeUiEvent
    data object OnBackClicked : RsnZipCodeUiEvent
    data object OnDoneClicked : RsnZipCodeUiEvent
}
