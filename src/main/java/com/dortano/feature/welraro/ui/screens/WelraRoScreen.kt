/*
 * Renders a schedule screen from a WelraRoUiState and reports user actions upward as WelraRoEvent
 * values through one onEvent callback. WelraRoScreen puts a top bar in a Scaffold and cross-fades
 * between loading, failure and success states of state.collection. On success, Collection hands
 * the model to WelraRoCollection, turns its click and impression callbacks into events, and adds a
 * filter picker header when options exist. The scaffold's padding flows down into both the
 * viewport tracking and the list's top and bottom padding.
 */
package com.dortano.feature.welraro.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import adaptive.adaptiveValue
import app.collections.ui.WelraRoCollectionUiModel
import app.loading.Loading
import app.schedule.ScheduleFilterOption
import app.schedule.pickerField
import error2.NoResults
import error2.Error
import app.ui.topbar.TopBar
import com.dortano.ui.arch.ArchMarker
import com.dortano.ui.arch.DataState
import com.dortano.ui.collections.rails.WelraRoCollection
import com.dortano.ui.core.compose.viewport.trackViewport
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

@Composable
internal fun WelraRoScreen(
    state: WelraRoUiState,
    onEvent: (WelraRoEvent) -> Unit,
) {
    // System back sends the same BackClick event as the top bar's back button, so the receiver
    // handles both in one place.
    BackHandler {
        onEvent(WelraRoEvent.BackClick)
    }

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            TopBar(
                onNavigateBack = { onEvent(WelraRoEvent.BackClick) },
                onRetryClick = { onEvent(WelraRoEvent.RetryClick) },
                onDateSelected = { date -> onEvent(WelraRoEvent.TimelineDateSelected(date)) },
                connectionState = state.chromecastButtonConnectionState,
                sponsor = state.sponsor,
                title = state.title,
                scheduleWindow = state.scheduleWindow,
                selectedDate = state.selectedDate,
                onFilterClick = { onEvent(WelraRoEvent.Filter.Open) },
                onFilterDismissed = { onEvent(WelraRoEvent.Filter.Dismiss) },
            )
        },
        bottomBar = { Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.systemBars)) },
        containerColor = Theme.colorScheme.background.primary,
    ) { rootPadding ->
        val density = LocalDensity.current
        // The transition is keyed by contentKey rather than by the whole state, so only a change
        // of key starts a fade.
        AnimatedContent(
            targetState = state.collection,
            modifier = Modifier.trackViewport {
                // The tracked viewport is inset by the scaffold's top and bottom padding,
                // converted to pixels with the current density, so the area under the top bar and
                // the bottom system-bar spacer is left out.
                it.inset(
                    deltaTop = with(density) { rootPadding.calculateTopPadding().toPx() },
                    deltaBottom = with(density) { rootPadding.calculateBottomPadding().toPx() },
                )
            },
            transitionSpec = {
                fadeIn() togetherWith fadeOut() using null
            },
            label = "interactive_schedule_collection",
            contentKey = { collection ->
                when (collection) {
                    is DataState.Success<*> -> {
                        // Keying on selectedDate makes a new date fade in a new list even though
                        // the state stays Success, while new content for the same date replaces
                        // the old without a fade.
                        state.selectedDate
                    }

                    is DataState.Failure<*> -> {
                        -1
                    }

                    is ArchMarker -> {
                        // Every ArchMarker value shares key 0, so moving between such values does
                        // not restart the fade.
                        0
                    }
                }
            },
        ) { collection ->
            when (collection) {
                is DataState.Success -> {
                    Column {
                        // Collection still renders when the tile list is empty, so the header with
                        // the filter picker stays reachable.
                        val scheduleCollection = collection.value
                        Collection(
                            collection = scheduleCollection,
                            filterOptions = { state.filterOptions },
                            selectedFilterOption = state.selectedFilterOption,
                            rootPadding = rootPadding,
                            onEvent = onEvent,
                            focusedTileIndex = state.focusedTileIndex,
                        )
                        // With no tiles, the NoResults message is added below the list;
                        // calculateBottomPadding gives 0.dp in this case, so only the Spacer
                        // separates them.
                        if (scheduleCollection.tiles.isEmpty()) {
                            Spacer(Modifier.height(adaptiveValue(16.dp, 32.dp)))
                            NoResults(Modifier.padding(horizontal = adaptiveValue(16.dp, 32.dp)))
                        }
                    }
                }

                is ArchMarker -> {
                    Loading()
                }

                is DataState.Failure -> {
                    // Retry here sends the same RetryClick event as the top bar's retry action.
                    Error(
                        throwable = collection.error,
                        onRetryClick = { onEvent(WelraRoEvent.RetryClick) },
                    )
                }
            }
        }
    }
}

@Composable
private fun FilterOptionsPicker(
    options: List<ScheduleFilterOption>,
    selectedFilterOption: ScheduleFilterOption?,
    onEvent: (WelraRoEvent) -> Unit,
) {
    Box {
        // The label, options, selection callback, modifier and current selection are passed by
        // position, so their order must match pickerField's parameters.
        pickerField(
            formattedLabelComposable(LabelStringIds.labelUpperQ4),
            options,
            { option -> onEvent(WelraRoEvent.FilterOptionSelected(option)) },
            Modifier.padding(bottom = adaptiveValue(8.dp, 0.dp)),
            selectedFilterOption,
        )
    }
}

/**
 * Turns each WelraRoCollection callback into a WelraRoEvent and works out the list padding from
 * the scaffold's padding.
 */
@Composable
private fun Collection(
    collection: WelraRoCollectionUiModel,
    filterOptions: () -> List<ScheduleFilterOption>,
    selectedFilterOption: ScheduleFilterOption?,
    rootPadding: PaddingValues,
    onEvent: (WelraRoEvent) -> Unit,
    focusedTileIndex: Int,
) {
    // The top padding is the scaffold's top padding plus 24.dp; for example, a 64.dp top bar gives
    // 88.dp.
    val startPadding = rootPadding.calculateTopPadding() + 24.dp

    val bottomPadding = calculateBottomPadding(
        rootBottomPadding = rootPadding.calculateBottomPadding(),
        isCollectionEmpty = collection.tiles.isEmpty(),
    )

    // The tile click event carries the whole collection model, but the CTA click event carries
    // only collection.id; impressions split viewportPosition into a column index (horizontal) and
    // a row index (vertical).
    WelraRoCollection(
        model = collection,
        onTileClick = { tileUiModel, viewportPosition ->
            onEvent(
                WelraRoEvent.TileClick(
                    tile = tileUiModel,
                    collection = collection,
                    viewportPosition = viewportPosition,
                ),
            )
        },
        onCtaClick = { tileUiModelId, ctaType ->
            onEvent(
                WelraRoEvent.CtaClick(
                    tileId = tileUiModelId,
                    collectionId = collection.id,
                    ctaType = ctaType,
                ),
            )
        },
        onMoreOptionsClick = { tile, rail, viewPosition ->
            onEvent(
                WelraRoEvent.MoreOptionsClick(
                    tileId = tile.id,
                    railId = rail.id,
                    viewportPosition = viewPosition,
                ),
            )
        },
        onImpressionsVisibilityTracker = { tileId, railId, railLayoutIndex, viewportPosition, actions, contentId ->
            onEvent(
                WelraRoEvent.Impression(
                    tileId = tileId,
                    railId = railId,
                    gridColumnIndex = viewportPosition.horizontal.position,
                    gridRowIndex = viewportPosition.vertical.position,
                    tileIndex = railLayoutIndex,
                    typesUsed = actions,
                    styleMap = contentId,
                ),
            )
        },
        scrollIndex = focusedTileIndex,
        topPadding = startPadding,
        bottomPadding = bottomPadding,
        header = {
            // The filter picker is only shown when there is something to choose from
            val options = filterOptions()
            if (options.isNotEmpty()) {
                // filterOptions is a lambda, and it is read only here inside the header.
                FilterOptionsPicker(
                    options = options,
                    selectedFilterOption = selectedFilterOption,
                    onEvent = onEvent,
                )
            }
        },
    )
}

/**
 * Bottom padding for the list: a non-empty list gets the root bottom padding plus 8.dp (for
 * example 48.dp becomes 56.dp), and an empty list gets 0.dp whatever the root padding is.
 */
internal fun calculateBottomPadding(
    rootBottomPadding: Dp,
    isCollectionEmpty: Boolean,
): Dp = if (isCollectionEmpty) {
    0.dp
} else {
    rootBottomPadding + 8.dp
}
