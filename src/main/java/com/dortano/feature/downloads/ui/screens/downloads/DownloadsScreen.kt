/*
 * Shows the user's downloads as a responsive grid of movie and series tiles, or an illustrated
 * message when there are none. DownloadsScreen gets its state from the view model through
 * subscribeNavigation and passes it, along with the view model's emitEvent, to
 * DownloadsScreenContent. That content shows the grid or the empty view depending on whether the
 * item list is empty. The grid sends clicks, more-options clicks and viewport impressions back
 * through that one event callback. The numColumns property feeds both the grid layout and the row
 * and column math for impressions, so the two stay in step.
 */
package com.dortano.feature.downloads.ui.screens.downloads

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation
import com.dortano.ui.core.compose.viewport.trackViewport
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import drawableres.DrawableResourceIds
import kotlin.math.ceil
import responsive.grid.whenOrientation as orientationValue
import responsive.responsiveValue
import app.download.DownloadMovieTileUiModel
import app.download.DownloadSeriesTileUiModel
import app.download.DownloadTileUiModel
import download.episode.tile.DownloadMovieTile
import download.episode.tile.DownloadSeriesTile
import ui.common.ViewportPosition
import ui.common.timedRule

/**
 * The view model defaults to one obtained from viewModel(), and a caller can pass its own instead.
 */
@Composable
internal fun DownloadsScreen(
    navigator: NavigationHandler<DownloadsAction>,
    viewModel: DownloadsViewModel = viewModel<DownloadsViewModel>(),
) {
    // uiState is read through a property delegate, so each recomposition reads the current state
    // returned by subscribeNavigation.
    val uiState by viewModel.subscribeNavigation(navigator)
    DownloadsScreenContent(
        state = uiState,
        onAction = viewModel::emitEvent,
    )
}

@Composable
private fun DownloadsScreenContent(
    state: DownloadsUiState,
    onAction: (DownloadsTileEvent) -> Unit,
) {
    // The title header is skipped while the list is empty, so the empty view gets the full height
    // and the title appears only above a grid.
    Scaffold(
        modifier = Modifier
            .statusBarsPadding()
            .fillMaxSize()
            .testTag("download-screen"),
        topBar = {
            if (state.items.isEmpty()) return@Scaffold

            Text(
                modifier = Modifier.padding(start = 16.dp, top = 16.dp, bottom = 20.dp),
                text = formattedLabelComposable(LabelStringIds.myDownloads),
                style = Theme.typography.headlineSmall,
                color = Theme.colorScheme.text.primary,
            )
        },
        bottomBar = {},
        containerColor = Theme.colorScheme.background.primary,
    ) { rootPadding ->
        if (state.items.isNotEmpty()) {
            // Only the scaffold's top inset is applied as outer padding. The bottom inset plus 8
            // dp goes into the grid's content padding, so the last row can scroll clear of the
            // bottom area instead of being cut off.
            DownloadsGrid(
                items = state.items,
                bottomPadding = rootPadding.calculateBottomPadding() + 8.dp,
                onPrimaryAction = onAction,
                onSecondaryAction = onAction,
                onItemImpression = onAction,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = rootPadding.calculateTopPadding()),
            )
        } else {
            // The empty view uses the same bottom spacing as the grid: the scaffold bottom inset
            // plus 8 dp.
            NoDownloads(
                emptyReason = state.emptyReason,
                modifier = Modifier.padding(bottom = rootPadding.calculateBottomPadding() + 8.dp),
            )
        }
    }
}

@Composable
private fun NoDownloads(
    emptyReason: DownloadsUiState.DownloadsEmptyReason?,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier is chained after the built-in fill, side padding and test tag, so it
    // adds to them rather than replacing them.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 32.dp)
            .testTag(tag = "download-empty")
            .then(modifier),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null reason is handled like NoDownloads, so the generic message shows whenever the
        // state gives no explanation. Only LimitedAccount gets its own text.
        val message = when (emptyReason) {
            DownloadsUiState.DownloadsEmptyReason.NoDownloads,
            null,
            -> formattedLabelComposable(LabelStringIds.noDownloadsMessage)

            DownloadsUiState.DownloadsEmptyReason.LimitedAccount -> formattedLabelComposable(LabelStringIds.limitedAccountMessage)
        }
        val painter = painterResource(DrawableResourceIds.downloads_illustration)
        // The aspect ratio comes from the drawable's intrinsic size: for example, 300 by 200 gives
        // 1.5. The height is capped at 214 dp. Weight with fill = false lets the image shrink to
        // leave room for the spacer and text on short screens, but never stretch beyond its
        // measured size.
        Image(
            modifier = Modifier
                .heightIn(max = 214.dp)
                .aspectRatio(painter.intrinsicSize.width / painter.intrinsicSize.height)
                .fillMaxWidth()
                .weight(weight = 1f, fill = false),
            painter = painter,
            contentDescription = message,
        )
        Spacer(modifier = Modifier.height(30.dp))
        // The same message is the image's content description above, so accessibility services
        // announce the text that is shown.
        Text(
            modifier = Modifier.fillMaxWidth(fraction = 0.9f),
            text = message,
            style = Theme.typography.bodyLarge,
            color = Theme.colorScheme.text.secondary,
        )
    }
}

/**
 * The column count is picked by responsiveValue from three options: 1, an orientation-dependent 2
 * or 3, or 3. Because the getter is composable, each read is evaluated in the current composition,
 * so the grid and the position math get the same value.
 */
private val numColumns: Int
    @Composable
    get() = responsiveValue(1, orientationValue(2, 3), 3)

@Composable
private fun DownloadsGrid(
    items: List<DownloadTileUiModel>,
    bottomPadding: Dp,
    onPrimaryAction: (DownloadsTileEvent) -> Unit,
    onSecondaryAction: (DownloadsTileEvent) -> Unit,
    onItemImpression: (DownloadsTileEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Every branch here resolves to GridCells.Fixed(numColumns), so the actual column count comes
    // only from numColumns.
    LazyVerticalGrid(
        columns = responsiveValue(
            GridCells.Fixed(numColumns),
            orientationValue(GridCells.Fixed(numColumns), GridCells.Fixed(numColumns)),
            GridCells.Fixed(numColumns),
        ),
        modifier = Modifier
            .fillMaxSize()
            .testTag(tag = "downloads")
            .then(modifier),
        contentPadding = PaddingValues(
            start = 8.dp,
            top = 16.dp,
            end = 8.dp,
            bottom = bottomPadding,
        ),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Keys come from each tile's id, so scroll position and item state follow a tile when the
        // list changes, and Compose lazy layouts require these keys to be unique. contentType is
        // the model class, so composition slots are reused only between tiles of the same kind.
        items(
            count = items.size,
            key = { items[it].id.value },
            contentType = { items[it]::class },
        ) { index ->
            val tile = items[index]
            // Row and column of the tile within the grid
            val vertical = ViewportPosition.Vertical(ceil((index / numColumns).toFloat()).toInt())
            val horizontal = ViewportPosition.Horizontal(index % numColumns)
            // For index 7 in a three-column grid, the row is 7 / 3 = 2 and the column is 7 % 3 =
            // 1, both zero-based. These values are sent in impression events alongside the flat
            // index.
            val position = ViewportPosition(vertical, horizontal)

            // Only movie and series models render a tile. Any other DownloadTileUiModel subtype
            // produces a grid item with no content.
            when (tile) {
                is DownloadMovieTileUiModel -> {
                    // A movie tile sends TileClick on tap and MoreOptionsClick from its options
                    // button. Its impressions are tracked with the shared timedRule, with pausing
                    // enabled.
                    DownloadMovieTile(
                        model = tile,
                        onClick = { onPrimaryAction(DownloadsTileEvent.TileClick(tile)) },
                        onMoreOptionsClick = { onSecondaryAction(DownloadsTileEvent.MoreOptionsClick(tile)) },
                        modifier = Modifier.trackViewport(
                            timedRule = timedRule,
                            pausable = true,
                            onImpression = {
                                onItemImpression(
                                    DownloadsTileEvent.Impression(
                                        tileId = tile.id.value,
                                        gridRowIndex = position.vertical.position,
                                        gridColumnIndex = position.horizontal.position,
                                        tileIndex = index,
                                    ),
                                )
                            },
                        ),
                    )
                }

                is DownloadSeriesTileUiModel -> {
                    // A series tile gets only the tap action, so it never sends MoreOptionsClick.
                    // Its impression event carries the same fields as a movie tile's.
                    DownloadSeriesTile(
                        model = tile,
                        onClick = { onPrimaryAction(DownloadsTileEvent.TileClick(tile)) },
                        modifier = Modifier.trackViewport(
                            timedRule = timedRule,
                            pausable = true,
                            onImpression = {
                                onItemImpression(
                                    DownloadsTileEvent.Impression(
                                        tileId = tile.id.value,
                                        gridRowIndex = position.vertical.position,
                                        gridColumnIndex = position.horizontal.position,
                                        tileIndex = index,
                                    ),
                                )
                            },
                        ),
                    )
                }

                else -> {}
            }
        }
    }
}
