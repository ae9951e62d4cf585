/*
 * Events the Konami screen sends to its view model: done, code success, label-key toggle.
 */
package com.dortano.feature.konami.ui

import com.dortano.ui.arch.UiEvent

internal sealed interface KonamiEvent : UiEvent {
    data object DoneClick : KonamiEvent
    data object KonamiCodeSuccess : KonamiEvent
    data class OnShowLabelKeyChanged(val showLabelKey: Boolean) : KonamiEvent
}
