package com.dortano.feature.useronboarding.compose.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.dortano.feature.useronboarding.compose.ContentScreenUiState
import com.dortano.feature.useronboarding.compose.ScreenEvent
import com.dortano.ui.design.Theme
import com.dortano.ui.design.components.button.ButtonPrimary
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import com.dortano.feature.useronboarding.compose.components.AnnounceForAccessibilityOnly
import com.dortano.feature.useronboarding.compose.components.UserOnboardingContent
import com.dortano.feature.useronboarding.compose.components.buildSelectedText
import navigation.components.SubNavBackButton

/**
 * Draws a transparent-to-black vertical fade over the bottom part of its parent, sized as a
 * fraction of the parent's height rather than a fixed dp value.
 */
@Composable
private fun BottomGradient(
    modifier: Modifier = Modifier,
) = Box(
    modifier = modifier
        .fillMaxWidth()
        .fillMaxHeight(BOTTOM_GRADIENT_HEIGHT_FRACTION)
        .background(
            Brush.verticalGradient(0f to Color.Transparent, 1f to Color.Black),
        ),
)

/**
 * Top bar with back on the left, the selected-count label in the middle and skip on the right;
 * each control only forwards its ScreenEvent to onEvent, so all navigation and skip handling
 * happens in the caller.
 */
@Composable
private fun UserOnboardingActionRow(
    selectedText: String?,
    selectedTiles: Int,
    areTilesClickable: Boolean,
    isSaveButtonVisible: Boolean,
    onEvent: (ScreenEvent) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 4.dp)
            .testTag("user-onboarding-action-row"),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        SubNavBackButton(
            onClick = { onEvent(ScreenEvent.BackClick) },
            modifier = Modifier
                .padding(start = 16.dp)
                .testTag("back-button"),
        )

        // The weighted middle slot exists only while the save button is visible; once removed,
        // SpaceBetween pushes back and skip to the edges. Exit is None, so the count vanishes at
        // once while the bottom save button animates out.
        AnimatedVisibility(
            visible = isSaveButtonVisible,
            modifier = Modifier.weight(1f),
            enter = fadeIn(animationSpec = tween(durationMillis = 500)),
            exit = ExitTransition.None,
        ) {
            // Hands over the same clickability flag that dims the tile list, so the count text and
            // the tiles reflect the same state.
            SelectedTextContent(selectedTiles, selectedText, areTilesClickable)
        }

        // Skip is plain Text made clickable with Role.Button, so accessibility services report it
        // as a button.
        Text(
            text = formattedLabelComposable(LabelStringIds.skipLabel),
            modifier = Modifier
                .clickable(
                    role = Role.Button,
                    onClick = { onEvent(ScreenEvent.SkipClick) },
                )
                .padding(end = 16.dp)
                .testTag("skip-cta"),
            maxLines = 1,
            style = Theme.typography.button,
        )
    }
}

/**
 * Displays selected tiles count.
 */
@Composable
private fun AnimatedVisibilityScope.SelectedTextContent(
    selectedTiles: Int,
    selectedText: String?,
    areTilesClickable: Boolean,
) {
    // A zero count draws nothing even while the save button is visible, leaving the weighted slot
    // as empty space.
    if (selectedTiles == 0) return

    Text(
        text = styledSelectedTextMobile(selectedText, selectedTiles, areTilesClickable),
        textAlign = TextAlign.Center,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = Theme.typography.label,
    )
}

/**
 * Builds the styled text for the selected tiles count.
 */
@Composable
private fun styledSelectedTextMobile(
    selectedText: String?,
    selectedTiles: Int,
    areTilesClickable: Boolean,
): AnnotatedString {
    // The theme colour is read outside remember and passed as a key, because the remembered block
    // cannot read composition locals itself.
    val regular = Theme.colorScheme.text.primary
    // The string is rebuilt whenever the text, count, clickability or theme color changes.
    return remember(selectedText, selectedTiles, areTilesClickable, regular) {
        buildSelectedText(selectedText, selectedTiles, areTilesClickable, regular)
    }
}

/**
 * Receiver scope ties this button to AnimatedVisibility content, so it is only called inside the
 * save button's visibility block.
 */
@Composable
private fun AnimatedVisibilityScope.SaveCta(onEvent: (ScreenEvent) -> Unit) {
    ButtonPrimary(
        onClick = { onEvent(ScreenEvent.SaveClick) },
        text = formattedLabelComposable(LabelStringIds.save),
        null,
        modifier = Modifier.testTag("save-cta"),
    )
}

/**
 * Stateless mobile layout: every value comes from state and every user action leaves through
 * onEvent, whose default does nothing, so a caller that omits it gets a screen with no working
 * actions.
 */
@Composable
internal fun UserOnboardingScreenMobile(
    state: ContentScreenUiState,
    modifier: Modifier = Modifier,
    onEvent: (ScreenEvent) -> Unit = {},
) {
    // Children are stacked in order, so the gradient and the save button drawn after the Column
    // sit on top of the scrolling content.
    Box(modifier = modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .statusBarsPadding()
                .padding(top = 16.dp),
        ) {
            UserOnboardingActionRow(
                selectedText = state.selectedText,
                selectedTiles = state.selectedTiles,
                areTilesClickable = state.areTilesClickable,
                isSaveButtonVisible = state.isSaveButtonVisible,
                onEvent = onEvent,
            )

            // Tiles are dimmed exactly when they are not clickable, keeping appearance and
            // behaviour driven by one flag.
            UserOnboardingContent(
                headerText = state.headerText ?: "",
                rails = state.rails,
                dimmed = !state.areTilesClickable,
                onEvent = onEvent,
                modifier = Modifier.padding(horizontal = 12.dp),
            )
        }

        // Aligned to the bottom of the full-size Box, so its height fraction is measured against
        // the whole screen area.
        BottomGradient(modifier = Modifier.align(Alignment.BottomCenter))

        // Save button pinned to the bottom, above the navigation bar
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .navigationBarsPadding()
                .padding(bottom = 8.dp),
        ) {
            // The lambdas return the full width as the offset, so the button enters from and
            // leaves toward the right edge while fading.
            AnimatedVisibility(
                visible = state.isSaveButtonVisible,
                enter = slideInHorizontally { it } + fadeIn(),
                exit = slideOutHorizontally { it } + fadeOut(),
            ) {
                SaveCta(onEvent = onEvent)
            }
        }
    }

    // Called after the Box, so the accessibility announcement is driven by the same state as the
    // visible count.
    AnnounceForAccessibilityOnly(state.selectedTilesAccessibilityText)
}

/**
 * Share of the screen height covered by the gradient; on a box 800dp tall, 0.11 gives an 88dp
 * fade.
 */
private const val BOTTOM_GRADIENT_HEIGHT_FRACTION = 0.11f
