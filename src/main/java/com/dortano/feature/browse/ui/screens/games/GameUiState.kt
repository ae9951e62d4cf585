/*
 * Holds the games screen state, defaulting to no endpoint, the Blank stage, no tags and not
 * processing; selectedGamerTagIndex starts at -1, which is no valid list index.
 */
package com.dortano.feature.browse.ui.screens.games

import com.dortano.ui.arch.UiState

data class GameUiState(
    val gameEndpoint: String? = null,
    val gameUserId: String = "",
    val screenState: GameStage = GameStage.Blank,
    val gamerTags: List<String> = listOf(),
    val isGameV2: Boolean = false,
    val selectedGamerTagIndex: Int = -1,
    val isProcessing: Boolean = false
) : UiState {
    companion object {
        val DEFAULT = GameUiState()
    }
}
