/*
 * Renders the birth-year step of a profile setup journey. BirthYearDestination gets a Hilt view
 * model and collects its UI state. It does not call the caller's navigation callbacks itself; it
 * wraps each one inside the BirthYearEvent it sends to the view model. BirthYearScreen keeps no
 * state of its own and draws everything from BirthYearUiState: a transparent scaffold with a back
 * button and one action button in the top bar, then an avatar, title, subtitle and year list
 * inside SetupJourneyStepLayout. Avatar position reports skip the view model and go straight to
 * the caller.
 */
package com.galratec.feature.profiles.ui.setup.screens.datacapture.birthyear

import adaptive.adaptiveValue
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.galratec.feature.profiles.ui.components.ProfileTextOption
import com.galratec.feature.profiles.ui.setup.components.SetupJourneyStepLayout
import com.dortano.ui.arch.collectUiState
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable as labelString
import app.animation2.slideAndFadeEnterExit
import melvovex.requireAnimatedScope
import responsive.responsiveValue
import melvovex.SharedElementTransitionScope
import navigation.components.SubNav
import navigation.components.SubNavBackButton

@Composable
internal fun BirthYearDestination(
    onBack: () -> Unit,
    onSkip: () -> Unit,
    onYearSelected: (String) -> Unit,
    updateAvatarPosition: (Offset) -> Unit,
    viewModel: BirthYearViewModel = hiltViewModel(),
) {
    val state by viewModel.collectUiState()

    BirthYearScreen(
        state = state,
        onBack = onBack,
        onNext = { viewModel.sendEvent(BirthYearEvent.NextClick(onNextClickFinished = onYearSelected)) },
        onSkip = { viewModel.sendEvent(BirthYearEvent.SkipClick(onSkipClickFinished = onSkip)) },
        onYearSelected = {
            viewModel.sendEvent(
                BirthYearEvent.YearSelected(
                    year = it,
                    onYearSelectedFinished = onYearSelected,
                ),
            )
        },
        updateAvatarPosition = updateAvatarPosition,
    )
}

@Composable
internal fun BirthYearScreen(
    state: BirthYearUiState,
    onBack: () -> Unit,
    onNext: () -> Unit,
    onSkip: () -> Unit,
    onYearSelected: (String) -> Unit,
    updateAvatarPosition: (Offset) -> Unit,
    modifier: Modifier = Modifier,
) {
    // containerColor is transparent so whatever is drawn behind this screen shows through.
    Scaffold(
        topBar = {
            SubNav(
                modifier = Modifier.statusBarsPadding(),
                startAction = {
                    SubNavBackButton(onClick = onBack)
                },
                endAction = {
                    SharedElementTransitionScope {
                        TextButton(
                            onClick = {
                                when (state.actionButtonState) {
                                    BirthYearUiState.ActionButtonState.Skip -> onSkip()
                                    BirthYearUiState.ActionButtonState.Next -> onNext()
                                }
                            },
                            modifier = Modifier
                                .padding(end = 16.dp)
                                .slideAndFadeEnterExit(this::requireAnimatedScope),
                        ) {
                            Text(
                                text = labelString(
                                    when (state.actionButtonState) {
                                        BirthYearUiState.ActionButtonState.Skip -> LabelStringIds.birthYearSkip
                                        BirthYearUiState.ActionButtonState.Next -> LabelStringIds.birthYearNext
                                    },
                                ),
                                color = Theme.colorScheme.text.primary,
                                style = Theme.typography.button,
                            )
                        }
                    }
                },
            )
        },
        containerColor = Color.Transparent,
    ) { paddingValues ->
        Column(
            modifier = modifier
                .fillMaxWidth()
                .padding(paddingValues)
                .padding(horizontal = adaptiveValue(16.dp, 64.dp))
                .padding(top = responsiveValue(24.dp, 70.dp, 0.dp)),
        ) {
            // Only the year list is passed as content; the avatar, title and subtitle layout comes
            // from SetupJourneyStepLayout.
            SetupJourneyStepLayout(
                avatar = state.avatar,
                title = LabelStringIds.birthYearTitle,
                subtitle = LabelStringIds.birthYearDescription,
                onAvatarPositioned = updateAvatarPosition,
                content = {
                    YearsList(
                        years = state.years,
                        selectedYear = state.selectedYear,
                        onYearSelected = onYearSelected,
                        modifier = Modifier.padding(top = 30.dp),
                    )
                },
            )
        }
    }
}

@Composable
private fun YearsList(
    years: List<String>,
    selectedYear: String?,
    onYearSelected: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // This second scope gives every row access to requireAnimatedScope for its entry animation.
    SharedElementTransitionScope {
        LazyColumn(
            modifier = modifier.fillMaxWidth(),
        ) {
            // Each row is keyed by the year string itself, so years must hold no duplicates,
            // because LazyColumn rejects repeated keys. Value keys also keep each row's item state
            // tied to its year if the list changes.
            itemsIndexed(years, key = { _, year -> year }) { index, year ->
                ProfileTextOption(
                    text = year,
                    isSelected = selectedYear == year,
                    onClick = { onYearSelected(year) },
                    // Each row starts its entry animation 75 ms after the previous one.
                    modifier = Modifier.slideAndFadeEnterExit(
                        this@SharedElementTransitionScope::requireAnimatedScope,
                        500,
                        (index * 75.0).toInt(),
                    ),
                )
            }
        }
    }
}
