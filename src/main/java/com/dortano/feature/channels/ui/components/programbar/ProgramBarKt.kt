/*
 * Draws a horizontal strip of one channel's programs that slides in when the channel changes and
 * asks to be hidden after a period without scrolling. ProgramBar reads the channel and the
 * selected program from ProgramBarState and builds a row style. It then renders ProgramBarRow
 * inside an AnimatedContent keyed on the channel. ProgramBarRow paints the rounded background and
 * hands the list layout to GeneralChannelRow, which calls ProgramBarRowContent once per program
 * with its index, live flag and width. A single LazyListState is passed from ProgramBar down to
 * GeneralChannelRow, so scrolling the row also controls the auto-hide timer.
 */
package com.dortano.feature.channels.ui.components.programbar

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.tween
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.CollectionItemInfo
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.collectionItemInfo
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

import app.guide.ChannelUiModel
import app.guide.ProgramUiModel

import kotlinx.coroutines.delay

import app.ui.events.GeneralChannelRow
import app.ui.events.GeneralChannelRowStyle
import app.ui.events.ViewEvent
import app.ui.events.ViewEvent.ProgramBarVisibility
import app.ui.events.getTitle

import app.semantics.serviceKey

import responsive.grid.getWindowWidthSizeClass
import responsive.responsiveValue

import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass

/**
 * Program bar for the channel in [state]. Renders nothing while the state has no channel.
 *
 * When auto dismiss is enabled and the row is not being scrolled, the bar asks to be hidden
 * once the state's hide delay has passed.
 */
@Suppress("detekt:LongMethod", "detekt:LongParameterList")
@Composable
fun ProgramBar(
    state: ProgramBarState,
    onEvent: (ViewEvent) -> Unit,
    startDp: Dp,
    endDp: Dp,
    modifier: Modifier = Modifier
) {
    val channel = state.channel ?: return // Early return if no channel info to render
    // The long-running LaunchedEffect calls this updated reference, so it always uses the newest
    // onEvent, and a new lambda from the caller does not restart the hide timer.
    val latestOnEvent by rememberUpdatedState(newValue = onEvent)
    // If the selection is null or not in the list, indexOfFirst returns -1 and this becomes 0. For
    // example, with programs [A, B, C], selecting B gives 1 and a null selection gives 0.
    val selectedIndex =
        channel.programs.indexOfFirst { it == state.selectedProgram }.coerceAtLeast(0)
    val rowStyle = getStyle(
        startDp = startDp,
        endDp = endDp,
        backgroundActive = if (channel.type.isHighlighted && selectedIndex == 0) {
            Theme.colorScheme.screen.surfaceBright.copy(alpha = 0.7f)
        } else {
            Theme.colorScheme.screen.surface
                .copy(alpha = 0.78f)
        }
    )
    // The initial index is read only when the state is first remembered, so later selection
    // changes do not scroll this list by themselves.
    val lazyListState = rememberLazyListState(initialFirstVisibleItemIndex = selectedIndex)

    // A new state object or a change in scrolling cancels any pending hide and starts the timer
    // again, so the bar stays up while the user scrolls.
    LaunchedEffect(state, lazyListState.isScrollInProgress) {
        // The total wait is 1 second plus hideCurrentProgrammeChannelsDelay. For example, a 4,000
        // ms delay hides the bar 5 seconds after the last state change or the end of a scroll.
        delay(1_000)
        if (!lazyListState.isScrollInProgress && state.autoDismissEnabled) {
            delay(state.hideCurrentProgrammeChannelsDelay)
            latestOnEvent(ProgramBarVisibility(visible = false))
        }
    }

    val selectedProgram = state.selectedProgram
    // These values are read here because the semantics lambda is not composable and cannot call
    // formattedLabelComposable itself.
    val serviceLabel = formattedLabelComposable(LabelStringIds.ProgramBarAccessibilityLabel)
    // This is null when no program is selected; it is only used in the description built below
    // when a selection exists.
    val channelTitle = selectedProgram?.let {
        it.getTitle()
    }
    // Enter and exit both slide upward over the same duration, so the new channel's row rises in
    // as the old one leaves upward.
    AnimatedContent(
        targetState = channel,
        modifier = Modifier,
        transitionSpec = {
            slideIntoContainer(
                towards = AnimatedContentTransitionScope.SlideDirection.Up,
                animationSpec = tween(ANIMATION_DURATION_MILLIS, delayMillis = 0)
            ) togetherWith
                slideOutOfContainer(
                    towards = AnimatedContentTransitionScope.SlideDirection.Up,
                    animationSpec = tween(ANIMATION_DURATION_MILLIS, delayMillis = 0)
                )
        },
        label = "ProgramBar-AnimatedContent"
    ) { newChannel ->
        ProgramBarRow(
            modifier = modifier
                .testTag("channels-program-bar")
                .clearAndSetSemantics {
                    // clearAndSetSemantics replaces the children's semantics, so the bar is read
                    // as one node; without a selected program it carries only the serviceKey.
                    if (selectedProgram != null) {
                        val programSlot = selectedProgram.timeSlot
                        contentDescription =
                            "$serviceLabel, $channelTitle, $programSlot "
                    }
                    // This uses the channel rendered in this content slot, so during the
                    // transition the outgoing and incoming rows each keep their own key.
                    serviceKey = newChannel.serviceKey
                },
            style = rowStyle,
            channel = newChannel,
            onEvent = onEvent,
            selectedIndex = selectedIndex,
            lazyListState = lazyListState
        )
    }
}

/**
 * The rounded background is surfaceBright for highlighted channels and surface otherwise, and the
 * clip uses the same radius so item backgrounds cannot spill past the corners.
 */
@Composable
private fun ProgramBarRow(
    style: GeneralChannelRowStyle,
    channel: ChannelUiModel,
    onEvent: (ViewEvent) -> Unit,
    selectedIndex: Int,
    modifier: Modifier = Modifier,
    lazyListState: LazyListState = rememberLazyListState()
) {
    val backgroundProgram = if (channel.type.isHighlighted) {
        Theme.colorScheme.screen.surfaceBright
    } else {
        Theme.colorScheme.screen.surface
    }

    GeneralChannelRow(
        style = style,
        channel = channel,
        onEvent = onEvent,
        initialIndex = selectedIndex,
        listState = lazyListState,
        modifier = modifier
            .fillMaxWidth()
            .background(backgroundProgram, RoundedCornerShape(style.radiusCorner))
            .clip(RoundedCornerShape(style.radiusCorner))
    ) { index, program, isLive, itemWidth ->
        ProgramBarRowContent(
            channel = channel,
            onEvent = onEvent,
            index = index,
            program = program,
            isLive = isLive,
            itemWidth = itemWidth
        )
    }
}

/**
 * isLive is passed as isSelected, so the live program is the one drawn as selected.
 */
@Composable
private fun ProgramBarRowContent(
    channel: ChannelUiModel,
    onEvent: (ViewEvent) -> Unit,
    index: Int,
    program: ProgramUiModel,
    isLive: Boolean,
    itemWidth: Dp
) {
    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        Program(
            channel = channel,
            onEvent = onEvent,
            isSelected = isLive,
            modifier = Modifier
                .background(Theme.colorScheme.screen.surface)
                .width(
                    responsiveValue(
                        if (channel.type.isWide) itemWidth + 24.dp else itemWidth,
                        itemWidth
                    )
                )
                .semantics { setProgramSemantics(program, index) },
            program = program
        )
        // The CTA button is left out on compact windows, and expanded ones draw it in the
        // program's column
        if (getWindowWidthSizeClass() == WindowWidthSizeClass.Medium) {
            ProgramCtaButton(
                channel = channel,
                onEvent = onEvent
            )
        }
    }
}

/**
 * Each program cell sits at column index in a single row, so accessibility services can announce
 * its position; for example, the third program is column 2 of row 0.
 */
private fun SemanticsPropertyReceiver.setProgramSemantics(
    program: ProgramUiModel,
    index: Int
) {
    val programTitle = program.title
    val programSlot = program.timeSlot
    contentDescription = "$programTitle, $programSlot"
    collectionItemInfo =
        CollectionItemInfo(
            rowIndex = 0,
            rowSpan = 1,
            columnIndex = index,
            columnSpan = 1
        )
}

/**
 * cellWidth is startDp, and the item width is a fraction of the span from startDp to endDp. For
 * example, 100.dp to 700.dp gives a 600.dp span, so the candidates are 500.dp (600 / 1.2) and
 * 300.dp (600 / 2).
 */
@Composable
private fun getStyle(
    startDp: Dp,
    endDp: Dp,
    backgroundActive: Color
): GeneralChannelRowStyle = GeneralChannelRowStyle(
    cellWidth = startDp,
    backgroundActive = backgroundActive,
    logoContainerPaddingEnd = 0.dp,
    logoContainerWidth = 72.dp,
    logoContainerHeight = 40.dp,
    contentWidth = responsiveValue(182.dp, 182.dp, 334.dp),
    itemWidth = responsiveValue((endDp - startDp) / 1.2f, (endDp - startDp) / 2.0f),
    radiusCorner = responsiveValue(0.dp, 0.dp, 16.dp)
)

/**
 * Both the slide-in and slide-out tweens use this duration, so the two finish together.
 */
private val ANIMATION_DURATION_MILLIS = 500

/**
 * The getter builds a new CubicBezierEasing on every read; the control points (0.65, 0) and (0.35,
 * 1) give a slow start and end with a fast middle.
 */
val ProgramBarEasing: Easing
    get() = CubicBezierEasing(a = 0.65f, b = 0.0f, c = 0.35f, d = 1.0f)
