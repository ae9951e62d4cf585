/*
 * Builds the zip-code step of a profile setup journey in Jetpack Compose. ZipCodeDestination
 * collects UI state from a Hilt-provided ZipCodeViewModel and turns each user action into a
 * ZipCodeEvent sent to it. ZipCodeScreen draws the screen from that state and reports actions only
 * through its callbacks. The top bar holds a back button and a Skip/Done action chosen by
 * state.actionButtonState. The body holds the avatar, title, subtitle and a zip-code input; the
 * input keeps its own text and forwards every edit upward.
 */
package com.galratec.feature.profiles.ui.setup.screens.datacapture.zipcode

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.galratec.feature.profiles.ui.setup.components.SetupJourneyStepLayout
import com.dortano.ui.arch.collectUiState
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import profiles.setup.zipcode.ZipCodeInput
import responsive.responsiveValue
import melvovex.SharedElementTransitionScope
import navigation.components.SubNav
import navigation.components.SubNavBackButton
import app.animation2.fadeEnterExit
import app.animation2.slideAndFadeInSequence
import melvovex.requireAnimatedScope

/**
 * Connects the view model to the stateless screen. onBack is called directly. onDone and onSkip
 * are passed inside DoneClick and SkipClick events, so the view model decides whether and when to
 * call them. onDone takes a String that the view model supplies.
 */
@Composable
internal fun ZipCodeDestination(
    onBack: () -> Unit,
    onSkip: () -> Unit,
    onDone: (String) -> Unit,
    updateAvatarPosition: (Offset) -> Unit,
    viewModel: ZipCodeViewModel = hiltViewModel()
) {
    // The delegated state is read during composition, so each new UI state from the view model
    // recomposes ZipCodeScreen.
    val state by viewModel.collectUiState()

    // Every zip-code edit becomes a ZipCodeChanged event. This lets the view model update
    // actionButtonState and the avatar while the user types.
    ZipCodeScreen(
        state = state,
        onBack = onBack,
        onDone = { viewModel.sendEvent(ZipCodeEvent.DoneClick(onDone)) },
        onSkip = { viewModel.sendEvent(ZipCodeEvent.SkipClick(onSkip)) },
        onZipCodeChange = { zipCode -> viewModel.sendEvent(ZipCodeEvent.ZipCodeChanged(zipCode)) },
        updateAvatarPosition = updateAvatarPosition
    )
}

/**
 * Holds no view-model reference. Everything it shows comes from state, and every action leaves
 * through a callback, so it can be composed with a hand-built ZipCodeUiState.
 */
@Composable
internal fun ZipCodeScreen(
    state: ZipCodeUiState,
    onBack: () -> Unit,
    onDone: () -> Unit,
    onSkip: () -> Unit,
    onZipCodeChange: (String) -> Unit,
    updateAvatarPosition: (Offset) -> Unit,
    modifier: Modifier = Modifier,
) {
    Scaffold(
        topBar = {
            val keyboardController = LocalSoftwareKeyboardController.current

            SubNav(
                modifier = Modifier.statusBarsPadding(),
                startAction = {
                    SubNavBackButton(
                        onClick = {
                            keyboardController?.hide()
                            onBack()
                        },
                    )
                },
                endAction = {
                    AnimatedContent(targetState = state.actionButtonState) { actionButtonState ->
                        SharedElementTransitionScope {
                            // The click uses actionButtonState from the AnimatedContent lambda
                            // rather than state. While Skip and Done cross-fade, each visible
                            // button therefore acts on the label it shows. The keyboard is hidden
                            // before either callback runs.
                            TextButton(
                                onClick = {
                                    keyboardController?.hide()
                                    when (actionButtonState) {
                                        ZipCodeUiState.ActionButtonState.Skip -> onSkip()
                                        ZipCodeUiState.ActionButtonState.Done -> onDone()
                                    }
                                },
                                modifier = Modifier
                                    .padding(end = 16.dp)
                                    .fadeEnterExit(this::requireAnimatedScope)
                            ) {
                                // Each branch picks the label for its own action, so the text
                                // always matches what the click in the same branch does.
                                val actionButtonLabel = when (actionButtonState) {
                                    ZipCodeUiState.ActionButtonState.Skip -> formattedLabelComposable(LabelStringIds.skip)
                                    ZipCodeUiState.ActionButtonState.Done -> formattedLabelComposable(LabelStringIds.done)
                                }
                                Text(
                                    text = actionButtonLabel,
                                    color = Theme.colorScheme.core.primary,
                                    style = Theme.typography.labelLarge
                                )
                            }
                        }
                    }
                }
            )
        },
        containerColor = Color.Transparent
    ) { paddingValues ->
        Column(
            modifier = modifier
                .fillMaxWidth()
                .padding(paddingValues)
                .padding(horizontal = responsiveValue(16.dp, 64.dp))
                .padding(top = responsiveValue(24.dp, 70.dp, 0.dp))
        ) {
            // updateAvatarPosition is passed through unchanged as onAvatarPositioned. The caller
            // therefore receives the avatar's Offset from the step layout.
            SetupJourneyStepLayout(
                avatar = state.avatar,
                title = LabelStringIds.zipcodeTitle,
                subtitle = LabelStringIds.zipcodeSubtitle,
                onAvatarPositioned = updateAvatarPosition,
                content = {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = BiasAlignment(0f, responsiveValue(-0.6f, 0f, -0.2f))
                    ) {
                        // remember keeps one FocusRequester across recompositions. The
                        // LaunchedEffect keyed on Unit runs once each time this content enters
                        // composition, not on every state change. Focus is therefore requested
                        // only on arrival and is not taken back after the user moves it.
                        val focusRequester = remember { FocusRequester() }
                        // Focus the input as soon as the screen is shown
                        LaunchedEffect(Unit) {
                            focusRequester.requestFocus()
                        }
                        SharedElementTransitionScope {
                            // rememberSaveable keeps the typed text through configuration changes
                            // and recreation. The field starts empty and is never filled from
                            // state. The view model sees the text only through onZipCodeChange.
                            var zipCode by rememberSaveable { mutableStateOf("") }

                            // The local text is set before the change is forwarded, so the field
                            // shows the edit even if the view model changes nothing visible.
                            ZipCodeInput(
                                zipCode = zipCode,
                                onZipCodeChange = {
                                    zipCode = it
                                    onZipCodeChange(it)
                                },
                                modifier = Modifier
                                    .focusRequester(focusRequester)
                                    .slideAndFadeInSequence(2, 3, this::requireAnimatedScope)
                            )
                        }
                    }
                }
            )
        }
    }
}
