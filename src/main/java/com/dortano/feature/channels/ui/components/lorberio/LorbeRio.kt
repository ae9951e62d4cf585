/*
 * Lays out a channel guide screen with a program bar at the top and, below it, a column holding
 * the sub-navigation, a "watch now" or live row with the current time, and the channel sections
 * list. The program bar reports its measured height, and an animated copy of that height offsets
 * the content column so the content slides down as the bar opens and back up as it closes. One
 * LazyListState is shared by the sub-nav and the channel sections, so tapping a sub-nav item
 * scrolls the sections list. Padding values are read through responsiveValue during composition.
 */
package com.dortano.feature.channels.ui.components.lorberio

import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import responsive.grid.getWindowWidthSizeClass
import responsive.responsiveValue
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.ui.events.ViewEvent
import channelsui.horizontalContentPadding
import channelsui.itemSpacing
import com.dortano.feature.channels.ui.components.channelsections.ChannelSections
import com.dortano.feature.channels.ui.components.programbar.ProgramBar
import com.dortano.feature.channels.ui.components.programbar.programBarEasing
import com.dortano.feature.channels.ui.components.subnav.SubNav
import com.dortano.ui.core.compose.pxToDp
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.guide.ChannelUiModel

/**
 * The sub-nav and the watch-now row both use this top padding, so they line up when they sit side
 * by side in the wide layout.
 */
private val contentTopPadding = 24.dp

private val watchNowWidth = 289.dp
/**
 * This fixed height is passed to both ProgramBar and ChannelSections; it is separate from the
 * measured height that drives the slide animation.
 */
private val programBarHeight = 106.dp

/**
 * The zone is read once, when the file's top-level values are initialised, so a later change to
 * the system time zone does not affect the displayed time.
 */
private val zoneId = ZoneId.systemDefault()

@Composable
internal fun LorbeRio(
    state: LorbeRioState,
    onEvent: (ViewEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // This list state is created here so SubNavComponent can scroll the same list that
    // ChannelSections renders.
    val channelsListState = rememberLazyListState()

    // The LaunchedEffect below is keyed only on the program id, so it reads the latest onEvent
    // through this wrapper instead of restarting when the lambda changes.
    val latestOnEvent by rememberUpdatedState(onEvent)

    // This is the program bar's measured height in pixels; it stays 0 until the first measurement,
    // so the target height starts at 0.dp.
    var programBarContentHeight by remember { mutableIntStateOf(0) }
    val programBarTargetHeight = with(LocalDensity.current) { programBarContentHeight.toDp() }

    // The height animates between 0 and the measured height over 500 ms. For example, a visible
    // bar measured at 318 px on a density-3 screen targets 106.dp, and hiding it animates back to
    // 0.dp.
    val programBarHeightAnimated by animateDpAsState(
        targetValue = if (state.programBarState.isVisible.not()) 0.dp else programBarTargetHeight,
        animationSpec = tween(durationMillis = 500, easing = programBarEasing),
        label = "ProgramBarEasing-Height",
    )
    // This stays true while the closing animation runs and turns false only when the height
    // reaches exactly 0.dp; derivedStateOf recomposes readers only when the boolean flips.
    val isProgramBarVisible by remember { derivedStateOf { programBarHeightAnimated != 0.dp } }

    // Each time the selection changes to a non-null program, a request to show the bar is sent.
    // Clearing the selection sends nothing, so hiding depends on other events.
    LaunchedEffect(state.programBarState.selectedProgram?.id) {
        if (state.programBarState.selectedProgram != null) {
            latestOnEvent(ViewEvent.ProgramBarVisibility(true))
        }
    }

    // onSizeChanged comes after the horizontal padding, so this is the inner width in pixels; it
    // is 0 on the first composition.
    var containerWidth by remember { mutableIntStateOf(0) }

    Box(
        modifier = modifier
            .background(Theme.colorScheme.background.primary)
            .fillMaxSize()
            .padding(horizontal = basePadding)
            .onSizeChanged { containerWidth = it.width },
    ) {
        // Box draws later children on top, so the opaque content column covers this bar as it
        // slides up while the bar closes.
        ProgramBar(
            state.programBarState,
            onEvent,
            programBarHeight,
            containerWidth.pxToDp(),
            Modifier.onSizeChanged { programBarContentHeight = it.height },
        )

        isProgramBarVisible

        // Content slides down below the program bar as its height animates
        Column(
            modifier = Modifier
                .offset { IntOffset(0, programBarHeightAnimated.roundToPx()) }
                .background(Theme.colorScheme.background.primary),
        ) {
            SubNavAndWatchNow(
                state = state,
                onEvent = onEvent,
                channelsListState = channelsListState,
            )

            ChannelSections(
                state.channelSectionsState,
                onEvent,
                programBarHeight,
                containerWidth.pxToDp(),
                Modifier
                    .padding(top = channelSectionTopPadding)
                    .testTag("channel-sections"),
                channelsListState,
            )
        }
    }
}

@Composable
private fun SubNavAndWatchNow(
    state: LorbeRioState,
    onEvent: (ViewEvent) -> Unit,
    channelsListState: LazyListState,
    modifier: Modifier = Modifier,
) {
    // On expanded widths, watch-now sits at the start and the sub-nav at the end of one row;
    // otherwise they stack, with the sub-nav first.
    if (getWindowWidthSizeClass() == WindowWidthSizeClass.Expanded) {
        Row(
            modifier = modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            WatchNowComponent(
                state = state,
            )
            SubNavComponent(
                state = state,
                onEvent = onEvent,
                channelsListState = channelsListState,
            )
        }
    } else {
        Column(
            modifier = modifier,
        ) {
            SubNavComponent(
                state = state,
                onEvent = onEvent,
                channelsListState = channelsListState,
            )
            WatchNowComponent(
                state = state,
            )
        }
    }
}

@Composable
private fun SubNavComponent(
    state: LorbeRioState,
    onEvent: (ViewEvent) -> Unit,
    channelsListState: LazyListState,
) {
    // This scope belongs to the composition, so a running scroll is cancelled if this component
    // leaves it.
    val scope = rememberCoroutineScope()

    SubNav(
        state = state.subNavState,
        onClickOnItem = { sectionId ->
            onEvent(
                ViewEvent.SectionClick(sectionId = sectionId),
            )
            scope.launch {
                // The jump to the section is wrapped in true and false auto-scroll events, so
                // listeners can tell this programmatic scroll apart from a user scroll.
                onEvent(ViewEvent.SectionAutoScrollStateChange(true))
                // A section id with no recorded offset falls back to index 0, the top of the list;
                // scrollToItem jumps there without animating.
                val index = state.subNavState.sectionOffsets.getOrDefault(sectionId, 0)
                channelsListState.scrollToItem(index)
                onEvent(ViewEvent.SectionAutoScrollStateChange(false))
            }
        },
        modifier = Modifier.padding(top = contentTopPadding),
    )
}

@Composable
private fun WatchNowComponent(
    state: LorbeRioState,
) {
    // Either value may be null: a null channel gives a null type, and a null program counts as not
    // live.
    val selectedProgram = state.programBarState.selectedProgram
    val channel = state.programBarState.channel
    WatchNowRow(
        channelType = channel?.type,
        isLive = selectedProgram?.isLive ?: false,
        modifier = Modifier
            .padding(
                start = watchNowStartPadding,
                top = contentTopPadding,
                bottom = watchNowBottomPadding,
            )
            .widthIn(min = watchNowWidth),
    )
}

@Composable
private fun WatchNowRow(
    channelType: ChannelUiModel.ChannelType?,
    isLive: Boolean,
    modifier: Modifier = Modifier,
    dotSpaceCharacter: String = "·",
) {
    val style = Theme.typography.labelS
    // The live badge is shown if the channel is linear or the program is live. For example, a
    // non-linear channel with a live program still shows the live badge.
    val channelTypeText = if (channelType?.isLinear() == true || isLive) {
        LabelStringIds.liveBadge
    } else {
        LabelStringIds.watchNow
    }
    // The initial time is formatted during the first composition and lowercased with Locale.ROOT,
    // so a value such as "3:45 PM" is shown as "3:45 pm".
    var currentTime by remember {
        mutableStateOf(getCurrentTime().lowercase(Locale.ROOT))
    }
    // Keyed on Unit, this loop starts once and runs until the effect is cancelled; refreshing
    // every 15 seconds means the shown minute can lag the clock by up to 15 seconds.
    LaunchedEffect(Unit) {
        while (isActive) {
            delay(15_000L)
            currentTime =
                getCurrentTime().lowercase(Locale.ROOT)
        }
    }

    Row(
        modifier = modifier.semantics(mergeDescendants = true) { },
        horizontalArrangement = Arrangement.spacedBy(itemSpacing, Alignment.Start),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = formattedLabelComposable(channelTypeText),
            style = style,
        )

        Text(
            text = dotSpaceCharacter,
            style = style,
        )

        Text(
            text = currentTime,
            style = style,
        )
    }
}

/**
 * The time is formatted in the SHORT localized style, using the default locale read at each call
 * and the zone captured at startup.
 */
private fun getCurrentTime(): String {
    val instant = Instant.now() // already UTC instant
    val locale = Locale.getDefault()

    val formatter = DateTimeFormatter
        .ofLocalizedTime(FormatStyle.SHORT)
        .withLocale(locale)

    return ZonedDateTime
        .ofInstant(instant, zoneId)
        .format(formatter)
}

private val basePadding: Dp
    @Composable get() = responsiveValue(0.dp, 0.dp, horizontalContentPadding)

private val channelSectionTopPadding: Dp
    @Composable get() = responsiveValue(12.dp, 12.dp, 0.dp)

private val watchNowStartPadding: Dp
    @Composable get() = responsiveValue(horizontalContentPadding, horizontalContentPadding, 0.dp)

private val watchNowBottomPadding: Dp
    @Composable get() = responsiveValue(0.dp, 4.dp)
