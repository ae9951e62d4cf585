/*
 * Renders the profile-selection setup screen from a YourProfilesUiState and sends user
 * interactions back as YourProfilesAction values. YourProfilesDestination gets the view model
 * through Hilt, collects its state and hands both to YourProfilesScreen, which holds no state of
 * its own beyond the scroll position. The screen stacks a top bar, the header texts, a weighted
 * gap, the avatar grid and, on compact windows with data settings, the account buttons. The
 * navigation lambdas are not called here; each one travels inside the action passed to onEvent, so
 * whoever receives the event decides when to run it.
 */
package com.galratec.feature.profiles.ui.setup.screens.yourprofiles

import adaptive.adaptiveValue
import responsive.responsiveValue
import windowsize.currentWindowSize
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass as WindowSize
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.galratec.feature.profiles.ui.components.AccountAndDataSettingsButtons
import com.galratec.feature.profiles.ui.components.AvatarList as AvatarGrid
import com.galratec.feature.profiles.ui.components.ProfilesTopBar
import com.galratec.feature.profiles.ui.setup.components.SetupProfileItem
import com.galratec.feature.profiles.ui.setup.model.SetupProfileItemUiModel
import com.dortano.ui.arch.collectState
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable as labelComposable

/**
 * Wires the screen to its view model; the default is the Hilt-provided instance, and callers may
 * pass another one.
 */
@Composable
internal fun YourProfilesDestination(
    onProfileClick: (SetupProfileItemUiModel.Persona) -> Unit,
    onCreateProfileClick: () -> Unit,
    onMyAccountClick: () -> Unit,
    onDataSettingsClick: () -> Unit,
    updateGradientColor: (Color) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: YourProfilesViewModel = hiltViewModel(),
) {
    // Because state is read through the delegate, each recomposition sees the latest collected
    // value.
    val state by viewModel.collectState()

    YourProfilesScreen(
        state = state,
        onEvent = viewModel::emitEvent,
        onProfileClick = onProfileClick,
        onCreateProfileClick = onCreateProfileClick,
        onMyAccountClick = onMyAccountClick,
        onDataSettingsClick = onDataSettingsClick,
        updateGradientColor = updateGradientColor,
        modifier = modifier,
    )
}

@Composable
internal fun YourProfilesScreen(
    state: YourProfilesUiState,
    onEvent: (YourProfilesAction) -> Unit,
    onProfileClick: (SetupProfileItemUiModel.Persona) -> Unit,
    onCreateProfileClick: () -> Unit,
    onMyAccountClick: () -> Unit,
    onDataSettingsClick: () -> Unit,
    updateGradientColor: (Color) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The Scaffold is given no container color of its own, so it does not paint a solid background
    // behind its content.
    Scaffold(
        modifier = modifier.fillMaxSize(),
        topBar = {
            ProfilesTopBar(
                state.appLogo,
                state.hasDataSettings,
                state.isLoading,
                { onEvent(YourProfilesAction.MyAccountClick(onMyAccountClick)) },
                { onEvent(YourProfilesAction.DataSettingsClick(onDataSettingsClick)) },
                Modifier.statusBarsPadding(),
            )
        },
        containerColor = Color.Unspecified,
    ) { paddingValues ->
        val scrollState = rememberScrollState()

        // The Scaffold padding is applied before verticalScroll, so the scrolling area begins
        // below the top bar and is not hidden under it.
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
                .verticalScroll(scrollState),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(Modifier.height(16.dp))

            Headers(state.hasDataSettings)

            // The two weighted spacers split the leftover height by their weights. For example,
            // with a weight of 0.5 here and 1.0 below the grid, this gap gets 0.5 / 1.5, which is
            // one third of the spare space.
            Spacer(
                Modifier.weight(
                    responsiveValue(if (state.hasDataSettings) 1.0f else 0.5f, 0.75f, 0.5f),
                ),
            )

            // The grid reads personas by index, so every index it passes must stay within
            // state.personas. The key lambda uses the persona id, so each item's identity follows
            // its persona rather than its position. Focus changes come back as FocusedPersona with
            // the index, and rendering is reported as OnPersonasRendered.
            AvatarGrid(
                state.personas.size,
                { index -> state.personas[index].id },
                state.currentIndex,
                state.avatarColors,
                Modifier.fillMaxWidth(),
                state.fallbackGradientColor,
                { index -> onEvent(YourProfilesAction.FocusedPersona(index)) },
                { onEvent(YourProfilesAction.OnPersonasRendered) },
                updateGradientColor,
                false,
            ) { item ->
                SetupProfileItem(
                    state.personas[item.index],
                    item.width,
                    { checked -> onEvent(YourProfilesAction.CreateProfileClick(checked, onCreateProfileClick)) },
                    { persona, checked ->
                        onEvent(YourProfilesAction.ProfileClick(persona.id, checked, onProfileClick))
                    },
                    item.isInFocus,
                    item.scaleAnimation,
                )
            }

            // This trailing weight of 1.0 takes the rest of the spare height, which pushes the
            // account buttons toward the bottom.
            Spacer(Modifier.weight(1.0f))

            // On compact windows the account buttons sit below the avatar grid
            if (state.hasDataSettings && currentWindowSize() == WindowSize.Compact) {
                // The buttons are disabled while state.isLoading is true, and they send the same
                // actions as the matching top-bar callbacks.
                AccountAndDataSettingsButtons(
                    isEnabled = !state.isLoading,
                    onAccountClick = { onEvent(YourProfilesAction.MyAccountClick(onMyAccountClick)) },
                    onDataSettingsClick = { onEvent(YourProfilesAction.DataSettingsClick(onDataSettingsClick)) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 16.dp),
                )
            }
        }
    }
}

/**
 * Picks the title and message labels based on whether data settings are shown, then draws them as
 * a heading and a centred body text.
 */
@Composable
private fun ColumnScope.Headers(hasDataSettings: Boolean) {
    val headerId: Int
    val messageId: Int

    // Both vals are assigned exactly once in each branch, which satisfies Kotlin's
    // definite-assignment rule without any default value.
    if (hasDataSettings) {
        headerId = LabelStringIds.yourProfilesTitleDataSettings
        messageId = LabelStringIds.yourProfilesMessageDataSettings
    } else {
        headerId = LabelStringIds.yourProfilesTitle
        messageId = LabelStringIds.yourProfilesMessage
    }

    // The heading is kept to one line. It starts at the headingL size and shrinks in 1.sp steps
    // until it fits.
    Text(
        text = labelComposable(headerId),
        modifier = Modifier
            .padding(horizontal = adaptiveValue(16.dp, 32.dp))
            .semantics { heading() },
        autoSize = TextAutoSize.StepBased(
            maxFontSize = Theme.typography.headingL.fontSize,
            stepSize = 1.sp,
        ),
        maxLines = 1,
        style = Theme.typography.headingL,
    )

    // The message width is a fraction of the column width. For example, at 0.869 of a 400dp
    // column, it is about 348dp.
    var messageModifier = Modifier
        .fillMaxWidth(responsiveValue(0.869f, 0.682f, 0.5f))
        .padding(top = 24.dp)
    // Keeps room for the message on compact windows
    if (currentWindowSize() == WindowSize.Compact) {
        messageModifier = messageModifier.heightIn(min = 60.dp)
    }

    // Auto-sizing applies only to the first adaptiveValue choice. When the value is null, the text
    // keeps the body size and may wrap to at most three lines.
    Text(
        text = labelComposable(messageId),
        modifier = messageModifier,
        color = Theme.colorScheme.text.secondary,
        autoSize = adaptiveValue(
            TextAutoSize.StepBased(
                maxFontSize = Theme.typography.body.fontSize,
                stepSize = 1.sp,
            ),
            null,
        ),
        textAlign = TextAlign.Center,
        maxLines = 3,
        style = Theme.typography.body,
    )
}
