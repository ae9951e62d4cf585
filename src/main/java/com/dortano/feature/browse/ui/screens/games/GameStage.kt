/*
 * Lists the stages the games screen can show; GameUiState starts at Blank.
 */
package com.dortano.feature.browse.ui.screens.games

enum class GameStage {
    Blank,
    GamerTagSelection,
    Game
}
