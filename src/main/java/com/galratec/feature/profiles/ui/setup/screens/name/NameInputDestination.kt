/*
 * Connects the avatar name-entry step to its view model. The avatar from the view model's state
 * goes to NameInputScreen, and the finish, close and avatar-position callbacks pass straight from
 * the caller to the screen.
 */
package com.galratec.feature.profiles.ui.setup.screens.name

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import com.galratec.feature.profiles.ui.name.NameInputScreen
import com.dortano.ui.arch.subscribeNavigation
import androidx.compose.ui.geometry.Offset

@Composable
fun NameInputDestination(
    onNameInputFinish: (spaceId: String) -> Unit,
    onBack: () -> Unit,
    updateAvatarPosition: (avatarPosition: Offset) -> Unit,
    viewModel: NameInputViewModel = hiltViewModel(),
) {
    // Read by delegation: uiState.avatar stays null until the view model has loaded the avatar.
    val uiState by subscribeNavigation(viewModel)
    NameInputScreen(
        avatarUiModel = uiState.avatar,
        onNameInputFinish = onNameInputFinish,
        onClosePressed = onBack,
        updateAvatarPosition = updateAvatarPosition,
    )
}
