/*
 * Loads one cached avatar when the view model is built and publishes it as UI state. The id comes
 * from NameInputNavArgs, and the lookup result is converted with toAvatarUiModel. The avatar stays
 * null when nothing is cached for that id.
 */
package com.galratec.feature.profiles.ui.setup.screens.name

import avatar.toAvatarUiModel
import com.dortano.feature.profiles.avatars.usecase.GetCachedAvatarById
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.arch.NavigationIntent
import com.dortano.ui.arch.UiEvent2

class NameInputViewModel(
    private val getCachedAvatarById: GetCachedAvatarById,
    private val navArgs: NameInputNavArgs,
) : BaseViewModel<NameInputUiState, UiEvent2, NavigationIntent>(
    initialState = NameInputUiState(),
) {
    init {
        loadAvatar()
    }

    private fun loadAvatar() {
        launch {
            val avatar = getCachedAvatarById(navArgs.avatarId)

            reduce {
                copy(
                    avatar = avatar?.toAvatarUiModel(),
                )
            }
        }
    }
}
