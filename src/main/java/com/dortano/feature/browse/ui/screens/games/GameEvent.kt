/*
 * Defines the events the games screen sends to its view model through emitEvent; some carry data
 * such as a gamer tag, a vendor message or web-view error details.
 */
package com.dortano.feature.browse.ui.screens.games

import com.dortano.ui.arch.UiEvent
import vendor.message.VendorMessage

sealed interface GameEvent : UiEvent {
    data object BackClick : GameEvent
    data object CloseClick : GameEvent
    data object OpenDownloadsClick : GameEvent
    data class GamerTagClick(val gamerTag: String) : GameEvent
    data object GamerTagConfirmClick : GameEvent
    data class VendorEvent(val message: VendorMessage) : GameEvent

    // Webview events
    data class WebViewError(
        val errorCode: Int?,
        val errorDescription: String?,
        val url: String?
    ) : GameEvent
}
