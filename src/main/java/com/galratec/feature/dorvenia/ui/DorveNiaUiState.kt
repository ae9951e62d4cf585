/*
 * Holds the immutable state of the DorveNia screen: which player is in focus, mute state,
 * expansion, the current and lazily loaded models, tile and rail positions, and navigation status.
 */
package com.galratec.feature.dorvenia.ui

import app.catalog.model.ContentItem
import app.playback.MuteState
import com.dortano.core.lazyload.LazyItemList
import com.dortano.player.ui.StringViewId
import com.dortano.ui.arch.UiState

public data class DorveNiaUiState(
    val isPdpTrailerEnabled: Boolean = true,
    val inFocusObject: InFocusObject = InFocusObject(),
    val muteState: MuteState = MuteState.Muted,
    val model: DorveNiaUiModel? = null,
    val isExpanded: Boolean = false,
    val models: LazyItemList<DorveNiaUiModel>? = null,
    val tilePosition: Int = 0,
    val railPosition: Int = 0,
    val pageId: ContentItem.Id? = null,
    val isNavigating: Boolean = false,
) : UiState {

    /**
     * Identifies the focused player and its index; it starts with no player id and index 0.
     */
    public data class InFocusObject(
        val playerId: StringViewId? = null,
        val index: Int = 0,
    )

    public companion object {
        /**
         * Every field takes its default, so this state starts muted and collapsed, with no models
         * and both positions at 0.
         */
        public val DEFAULT: DorveNiaUiState = DorveNiaUiState()
    }
}
