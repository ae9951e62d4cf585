/*
 * Draws the delete step from the view model's state and routes its two buttons. Keeping the
 * profile calls the caller at once. Deleting goes to the view model as an event that carries the
 * confirmation callback. The avatar's ambient colour is passed on as a side effect whenever it
 * changes. Both buttons follow the state's deleting flag.
 */
package com.galratec.feature.profiles.ui.setup.screens.delete

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.galratec.feature.profiles.ui.setup.components.SetupJourneyStepLayout
import com.dortano.ui.arch.subscribeNavigation
import com.dortano.ui.design.components.button.ButtonSecondaryDark
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import navigation.components.SubNav
import navigation.components.SubNavBackButton
import responsive.responsiveValue

/**
 * The set-up journey's delete step, as the journey's screen calls it: the profile's avatar with the
 * delete-profile title and message, a button that keeps the profile ([onBack]) and one that
 * deletes it through [DeleteProfileViewModel], then calls [onDeleteConfirmed]. The avatar's centre
 * and ambient colour go to [onColorCenterChanged] and [onColorChanged] for the journey's gradient.
 */
@Composable
internal fun DeleteProfileDestination(
    onBack: () -> Unit,
    onDeleteConfirmed: () -> Unit,
    onColorCenterChanged: (Offset) -> Unit,
    onColorChanged: (Color) -> Unit,
    viewModel: DeleteProfileViewModel = hiltViewModel(),
) {
    // Delegated with by, so each read of state below sees the latest value, and each new state
    // recomposes this step.
    val state by viewModel.subscribeNavigation()

    // Keyed on the colour, so the effect runs again only when the colour changes. A null colour
    // calls nothing.
    LaunchedEffect(state.avatarAmbientColor) {
        state.avatarAmbientColor?.let(onColorChanged)
    }

    // The container is transparent, so whatever is drawn behind the step stays visible, including
    // the gradient that the colour callbacks feed.
    Scaffold(
        topBar = {
            SubNav(Modifier.statusBarsPadding(), startAction = { SubNavBackButton(onBack) })
        },
        containerColor = Color.Transparent,
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(paddingValues)
                .padding(horizontal = responsiveValue(16.dp, 64.dp))
                .padding(top = responsiveValue(24.dp, 70.dp, 0.dp)),
        ) {
            SetupJourneyStepLayout(
                avatar = state.avatar,
                title = LabelStringIds.deleteProfileTitle,
                subtitle = LabelStringIds.deleteProfileMessage,
                onAvatarPositioned = onColorCenterChanged,
            ) {
                Row(
                    modifier = Modifier.padding(top = 30.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    // Both buttons share the isDeleting gate. While a delete is under way, the
                    // user can neither back out nor send a second delete.
                    ButtonSecondaryDark(
                        onClick = onBack,
                        text = formattedLabelComposable(LabelStringIds.deleteProfileNo),
                        enabled = !state.isDeleting,
                    )
                    // The callback travels inside the event, so the view model decides when
                    // onDeleteConfirmed runs, not this screen.
                    ButtonSecondaryDark(
                        onClick = { viewModel.sendEvent(DeleteProfileEvent.DeleteProfile(onDeleteConfirmed)) },
                        text = formattedLabelComposable(LabelStringIds.deleteProfileYes),
                        enabled = !state.isDeleting,
                    )
                }
            }
        }
    }
}
