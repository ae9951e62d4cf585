/*
 * Shows the downloaded episodes of one series. The entry composable reads state from the view
 * model through the navigator subscription and passes it, along with the view model's emitEvent,
 * to a stateless content tree. That tree builds a scaffold with a title bar and a lazy list of
 * tiles, and adds a sticky season header wherever the season changes. Back presses, tile clicks,
 * more-options clicks and impressions all return to the view model as SeriesScreenAction values
 * through that one callback.
 */
package com.dortano.feature.downloads.ui.screens.series

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigationState
import com.dortano.ui.core.compose.viewport.trackViewport
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import app.download.DownloadEpisodeTileUiModel
import app.download.DownloadTileUiModel
import download.episode.tile.DownloadEpisodeTile
import ui.common.ViewportPosition
import ui.common.timedRule

/**
 * Downloads Series Screen.
 */
@Composable
internal fun DownloadsSeriesScreen(
    navigator: NavigationHandler<DownloadsSeriesAction>,
    viewModel: DownloadsSeriesViewModel = viewModel(),
) {
    val state by viewModel.subscribeNavigationState(navigator)

    // Passing the method reference keeps the content free of view model access, so every user
    // action leaves the screen only through emitEvent.
    DownloadsSeriesScreenContent(state, viewModel::emitEvent)
}

/**
 * Downloads Series content.
 */
@Composable
private fun DownloadsSeriesScreenContent(
    state: DownloadsSeriesUiState,
    onEvent: (SeriesScreenAction) -> Unit,
) {
    // The list gets onEvent twice, once as the click handler and once as the impression handler,
    // so both kinds of action reach the same sink. rootPadding keeps the list clear of the top
    // bar.
    Scaffold(
        topBar = { DownloadSeriesTopAppBar(state, onEvent) },
        modifier = Modifier
            .systemBarsPadding()
            .fillMaxSize()
            .testTag("downloads-series-screen"),
        containerColor = Theme.colorScheme.background.primary,
        content = { rootPadding ->
            DownloadsSeriesList(state.items, onEvent, onEvent, Modifier.padding(rootPadding))
        },
    )
}

/**
 * Downloads Series sticky header.
 */
@OptIn(ExperimentalFoundationApi::class)
private fun LazyListScope.header(
    index: Int,
    item: DownloadTileUiModel,
    last: DownloadTileUiModel?,
) {
    // A header is added only before episode tiles, and only at index 0 or when the previous item
    // is not an episode or has a different season. For example, seasons 1, 1, 2 give headers
    // before index 0 and index 2. Non-episode items never get a header.
    if (item is DownloadEpisodeTileUiModel &&
        (
            index == 0 ||
                (last !is DownloadEpisodeTileUiModel || last.season != item.season)
            )
    ) {
        stickyHeader {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = Theme.colorScheme.background.primary)
                    .padding(8.dp),
                contentAlignment = Alignment.CenterStart,
            ) {
                // The header text is the localized season label, a space, and the season value.
                Text(
                    text = formattedLabelComposable(LabelStringIds.seasonLabel) + " " +
                        (item as DownloadEpisodeTileUiModel).season,
                    style = Theme.typography.bodyLarge,
                )
            }
        }
    }
}

/**
 * Downloads Series tile item.
 */
private fun LazyListScope.tile(
    item: DownloadTileUiModel,
    onClick: (SeriesScreenAction) -> Unit,
    onImpressionsVisibilityTracker: (String) -> Unit,
) {
    // Keying by id lets the lazy list keep each item's state when the list changes, so ids must be
    // unique across items. contentType by class allows compositions to be reused between items of
    // the same type.
    item(
        key = item.id.value,
        contentType = item::class,
    ) {
        // Items that are not episode tiles still take a keyed slot but draw nothing.
        when (item) {
            is DownloadEpisodeTileUiModel -> {
                // Both click kinds wrap the same model into different actions. The impression
                // callback receives the tile's id string once trackViewport's timedRule is met.
                DownloadEpisodeTile(
                    model = item,
                    onClick = { onClick(SeriesScreenAction.TileClick(item)) },
                    moreOptionsClick = { onClick(SeriesScreenAction.MoreOptionsClick(item)) },
                    modifier = Modifier
                        .trackViewport(
                            timedRule = timedRule,
                            onImpression = { onImpressionsVisibilityTracker(item.id.value) },
                        ),
                )
            }
            else -> Unit
        }
    }
}

/**
 * Downloads Series TopBar.
 */
@Composable
@OptIn(ExperimentalMaterial3Api::class)
private fun DownloadSeriesTopAppBar(
    state: DownloadsSeriesUiState,
    onEvent: (SeriesScreenAction) -> Unit,
) {
    // The back icon does not navigate here. It sends NavigateBack through onEvent and leaves the
    // navigation to the view model.
    TopAppBar(
        title = {
            Text(
                text = state.seriesName,
                color = Theme.colorScheme.text.primary,
                style = Theme.typography.titleLarge,
            )
        },
        navigationIcon = {
            IconButton(
                onClick = { onEvent(SeriesScreenAction.NavigateBack) },
                content = {
                    Icon(
                        imageVector = Icons.Filled.ArrowBack,
                        contentDescription = null,
                    )
                },
                modifier = Modifier.testTag("back-button"),
            )
        },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = Theme.colorScheme.background.primary),
    )
}

/**
 * Downloads Series List.
 */
@Composable
private fun DownloadsSeriesList(
    items: List<DownloadTileUiModel>,
    onClick: (SeriesScreenAction) -> Unit,
    onImpressionsVisibilityTracker: (SeriesScreenAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier is chained after fillMaxSize, so the scaffold padding is applied
    // inside the full-size bounds.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .then(modifier),
        contentPadding = PaddingValues(8.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // last holds the previous item so header() can detect season boundaries. This loop runs in
        // the LazyListScope builder whenever the list content is rebuilt, not while scrolling.
        var last: DownloadTileUiModel? = null
        for (index in 0 until items.size) {
            // The list has one column, so the row equals the index and the column is always 0. The
            // third item gives row 2, column 0 and tileIndex 2.
            val position = ViewportPosition(ViewportPosition.Vertical(index), ViewportPosition.Horizontal(0))
            val item = items[index]
            header(index, item, last)
            // The lambda's parameter, named action, is actually the tile id string. It gets
            // wrapped into an Impression action together with this item's position.
            tile(item, onClick) { action ->
                onImpressionsVisibilityTracker(
                    SeriesScreenAction.Impression(
                        tileId = action,
                        gridRowIndex = position.vertical.position,
                        gridColumnIndex = position.horizontal.position,
                        tileIndex = index,
                    ),
                )
            }
            // This is updated after header() so the next iteration compares against the current
            // item.
            last = item
        }

        // The trailing spacer adds navigation bar padding so the last tile can scroll above the
        // system navigation bar.
        item {
            Spacer(modifier = Modifier.navigationBarsPadding())
        }
    }
}
