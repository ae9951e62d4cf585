/*
 * Shows a setup step where the user picks one gender from a list, with a top-bar action that reads
 * either Skip or Next. GenderDestination links the stateless GenderScreen to GenderViewModel. It
 * reads the state through subscribeNavigation and wraps each user action in a GenderEvent sent to
 * the view model. The navigation callbacks travel inside those events, so the view model decides
 * whether and when navigation happens. GendersList draws the options, highlights the selected one
 * and animates their entry one after another.
 */
package com.galratec.feature.profiles.ui.setup.screens.datacapture.gender

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.animation2.fadeEnterExit
import app.animation2.slideAndFadeEnterExit
import melvovex.requireAnimatedScope
import melvovex.SharedElementTransitionScope
import com.galratec.feature.profiles.ui.components.ProfileTextOption
import com.galratec.feature.profiles.ui.setup.components.SetupJourneyStepLayout
import com.dortano.ui.arch.subscribeNavigation
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.labelByKeyComposable
import com.dortano.ui.labels.formattedLabelComposable
import navigation.components.SubNav
import navigation.components.SubNavBackButton
import responsive.responsiveValue

/**
 * onGenderSelected takes a String, but the lambdas inside the events take a nullable value and
 * call it only when that value is non-null, so a null result leaves the screen where it is.
 */
@Composable
fun GenderDestination(onBack: () -> Unit, onSkip: () -> Unit, onGenderSelected: (String) -> Unit, updateAvatarPosition: (Offset) -> Unit, viewModel: GenderViewModel = hiltViewModel()) {
    // The state is read through a property delegate, so GenderScreen gets the current value each
    // time this function recomposes.
    val state by viewModel.subscribeNavigation()
    GenderScreen(
        state = state,
        onBack = onBack,
        onNext = { viewModel.sendEvent(GenderEvent.NextClick { it?.let(onGenderSelected) }) },
        onSkip = { viewModel.sendEvent(GenderEvent.SkipClick(onSkip)) },
        onGenderSelected = { viewModel.sendEvent(GenderEvent.GenderSelected(it) { value -> value?.let(onGenderSelected) }) },
        updateAvatarPosition = updateAvatarPosition
    )
}

/**
 * GenderScreen holds no state of its own. Everything it shows comes from the state parameter, and
 * every action goes out through the callbacks, so it can be previewed or tested with a hand-built
 * GenderUiState.
 */
@Composable
fun GenderScreen(state: GenderUiState, onBack: () -> Unit, onNext: () -> Unit, onSkip: () -> Unit, onGenderSelected: (GenderUiState.Gender) -> Unit, updateAvatarPosition: (Offset) -> Unit, modifier: Modifier = Modifier) {
    Scaffold(
        topBar = {
            SubNav(
                modifier = Modifier.statusBarsPadding(),
                startAction = { SubNavBackButton(onBack) },
                endAction = {
                    SharedElementTransitionScope {
                        // The click handler and the label branch on the same actionButtonState, so
                        // the text always matches the action. With Skip the button shows the skip
                        // label and calls onSkip, and with Next it shows nextButton and calls
                        // onNext.
                        TextButton(
                            modifier = Modifier.padding(end = 16.dp).fadeEnterExit(this::requireAnimatedScope),
                            onClick = {
                                when (state.actionButtonState) {
                                    GenderUiState.ActionButtonState.Skip -> onSkip()
                                    GenderUiState.ActionButtonState.Next -> onNext()
                                }
                            }
                        ) {
                            val buttonText = when (state.actionButtonState) {
                                GenderUiState.ActionButtonState.Skip -> formattedLabelComposable(LabelStringIds.skip)
                                GenderUiState.ActionButtonState.Next -> formattedLabelComposable(LabelStringIds.nextButton)
                            }

                            Text(
                                text = buttonText,
                                style = Theme.typography.labelLarge,
                                color = Theme.colorScheme.content.primary,
                            )
                        }
                    }
                }
            )
        },
        containerColor = Color.Unspecified
    ) { paddingValues ->
        Column(
            modifier = modifier.fillMaxWidth().padding(paddingValues).padding(horizontal = responsiveValue(16.dp, 64.dp)).padding(top = responsiveValue(24.dp, 70.dp, 0.dp)),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // updateAvatarPosition is passed down unchanged, so any avatar position this layout
            // reports reaches the caller of GenderScreen directly.
            SetupJourneyStepLayout(
                avatar = state.avatar,
                title = LabelStringIds.genderTitle,
                subtitle = LabelStringIds.genderSubtitle,
                onAvatarPositioned = updateAvatarPosition
            ) {
                // An option is highlighted when it equals state.selectedGender under ==, so the
                // highlight depends on how Gender defines equality.
                GendersList(
                    state.genders,
                    state.selectedGender,
                    onGenderSelected,
                    modifier = Modifier.padding(top = 30.dp)
                )
            }
        }
    }
}

@Composable
private fun GendersList(genders: List<GenderUiState.Gender>, selectedGender: GenderUiState.Gender?, onGenderSelected: (GenderUiState.Gender) -> Unit, modifier: Modifier = Modifier) {
    // The item lambda must name this@SharedElementTransitionScope explicitly, because inside
    // LazyColumn's item content the bare this refers to the lazy item scope.
    SharedElementTransitionScope {
        LazyColumn(modifier = modifier.fillMaxWidth()) {
            // Keys come from item.value, so values must be unique within genders, because
            // LazyColumn requires distinct keys. With a 500 ms duration and a 75 ms step per
            // index, item 0 starts at once, item 1 at 75 ms and item 3 at 225 ms, and item 3
            // finishes at 725 ms.
            itemsIndexed(
                items = genders,
                key = { _, item -> item.value },
                contentType = { _, _ -> null }
            ) { index, gender ->
                ProfileTextOption(
                    text = labelByKeyComposable(gender.labelKey),
                    isSelected = selectedGender == gender,
                    onClick = { onGenderSelected(gender) },
                    // Each option enters slightly after the one above it.
                    modifier = Modifier.slideAndFadeEnterExit(this@SharedElementTransitionScope::requireAnimatedScope, durationMillis = 500, delayMillis = (index * 75.0).toInt())
                )
            }
        }
    }
}
