/*
 * Draws a titled horizontal rail of fixed-width vertical video tiles in a pager. Each page loads
 * its tile lazily, shows a placeholder until the tile is ready, and reports an impression when the
 * tile enters the viewport. The pager's current page becomes a derived selected page, which tells
 * each tile's player slot whether that tile is the selected one. The sizes come from the grid
 * configuration composition local, so the private getters can only be read during composition.
 */
package verticalvideo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.CollectionInfo
import androidx.compose.ui.semantics.CollectionItemInfo
import androidx.compose.ui.semantics.collectionInfo
import androidx.compose.ui.semantics.collectionItemInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.dortano.core.lazyload.LazyItem
import com.dortano.ui.collections.rails.setTileKey
import com.dortano.ui.core.compose.viewport.trackViewport
import com.dortano.ui.design.Theme

import responsive.grid.LocalGridConfiguration as LocalCollectionDimensions
import responsive.grid.widthForColumns as columnsWidth

import ui.tiles.LazyTile as LazyLoadedItem

import app.placeholder.VerticalPlaylistPlaceholderTile as LoadingTile

import header.RailIcon as RailTitleIcon
import ui.common.ViewportPosition
import ui.common.timedRule

import app.collections.ui.VerticalCollectionUiModel

import app.tiles3.ShowcaseTileUiModel2

import app.verticalvideo2.VerticalVideoTilePlayerArgs
import app.verticalvideo2.VerticalVideoTile

/**
 * This margin is used as the pager's start padding and as the title row's indent, so the title
 * lines up with the first tile.
 */
private val horizontalMargin: Dp
    @Composable get() = LocalCollectionDimensions.current.horizontalMargin

private val tileSpacing: Dp
    @Composable get() = LocalCollectionDimensions.current.gutterWidth

/**
 * Each tile spans 12 grid columns, and the pager uses this as its fixed page size.
 */
private val tileWidth: Dp
    @Composable get() = columnsWidth(12)

/**
 * A horizontal collection that displays vertical aspect ratio video tiles.
 */
@Composable
internal fun VerticalVideoHorizontalCollection(
    model: VerticalCollectionUiModel,
    verticalPosition: Int,
    onTileClick: (ShowcaseTileUiModel2, ViewportPosition) -> Unit,
    player: @Composable (VerticalVideoTilePlayerArgs) -> Unit,
    onImpressionsVisibilityTracker: (String, String, Int, ViewportPosition, List<String>?, String?) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The page count is a lambda that reads model.tiles.size each time it is called, so the count
    // follows the current list instead of a snapshot.
    val pagerState = rememberPagerState(
        initialPage = 0,
        pageCount = {
            model.tiles.size
        },
    )

    Column(
        modifier = modifier
            .padding(bottom = 16.dp)
            .testTag("horizontal-collection"),
    ) {
        model.title?.let { title ->
            RailTitle(title, model.railIconUrl)
        }

        // derivedStateOf means readers are invalidated only when the current page number changes,
        // not on every scroll offset change.
        val selectedPage by remember {
            derivedStateOf { pagerState.currentPage }
        }

        // End padding example: with a 400dp screen, 160dp tiles and 16dp spacing, (160+16)*2 = 352
        // fits, so the end padding is 400/2 - 80 = 120dp, raised to the margin if that is larger.
        // On a 300dp screen, 352 does not fit, so the end padding is just the margin.
        HorizontalPager(
            state = pagerState,
            pageSize = PageSize.Fixed(tileWidth),
            pageSpacing = tileSpacing,
            contentPadding = PaddingValues(
                start = horizontalMargin,
                // when at least two tiles fit on screen, the last tile can be scrolled to the centre
                end = if ((tileWidth + tileSpacing) * 2 <= LocalConfiguration.current.screenWidthDp.dp) {
                    (LocalConfiguration.current.screenWidthDp.dp / 2 - tileWidth / 2).coerceAtLeast(horizontalMargin)
                } else {
                    horizontalMargin
                },
            ),
            modifier = Modifier
                .semantics {
                    // For accessibility, the rail is described as one row with one column per
                    // tile.
                    collectionInfo = CollectionInfo(1, model.tiles.size)
                    testTag = "rail"
                },
            beyondViewportPageCount = 1,
        ) { page ->
            val tiles = model.tiles
            // The page is always below tiles.size because the pager's page count comes from the
            // same list.
            val item = tiles[page]
            // lets the lazily loaded list know which tile is being shown
            key(item) {
                // key(item) places this call in its own composition group for each item object, so
                // a new item at this page gets a fresh group.
                tiles.loadItemAt(page)
            }
            // The click callback and the impression callback share this position, which combines
            // the rail's vertical index with the tile's page index.
            val viewportPosition = ViewportPosition(ViewportPosition.Vertical(verticalPosition), ViewportPosition.Horizontal(page))
            LazyLoadedItem(
                item,
                {
                    // The placeholder uses the same 8dp rounded clip as the tiles and reports its
                    // own collection position, so screen readers see the correct column before the
                    // tile loads.
                    LoadingTile(
                        Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .semantics {
                                // Arguments in order: row 0, row span 1, column page, column span
                                // 1.
                                collectionItemInfo = CollectionItemInfo(0, 1, page, 1)
                            },
                    )
                },
            ) { uiModel ->
                val onClick = remember(uiModel) {
                    { onTileClick(uiModel, viewportPosition) }
                }
                // The tile key joins the page and the item key, so page 2 with key "x" gives
                // "2-x".
                val tileModifier = Modifier
                    .semantics {
                        testTag = "tile"
                        setTileKey("$page-${item.key}")
                    }
                    .trackViewport(
                        timedRule = timedRule,
                        onImpression = {
                            val impressionData = when (item) {
                                is LazyItem.LoadedItem -> item.value.trackingMetadata
                                else -> null
                            }
                            onImpressionsVisibilityTracker(
                                item.key,
                                model.id.value,
                                page,
                                viewportPosition,
                                impressionData?.typesUsed,
                                impressionData?.styleMap,
                            )
                        },
                    )
                // The player slot reads selectedPage, so it recomposes when the selection changes.
                // Only the page equal to the current page passes true as its selection flag.
                VerticalVideoTile(
                    uiModel,
                    onClick,
                    {
                        player(
                            VerticalVideoTilePlayerArgs(
                                uiModel,
                                selectedPage == page,
                                viewportPosition,
                                selectedPage,
                            ),
                        )
                    },
                    tileModifier,
                )
            }
        }
    }
}

/**
 * The title row starts at the same horizontal margin as the pager. The icon is passed through even
 * when its URL is null.
 */
@Composable
private fun RailTitle(
    title: String,
    titleIcon: String?,
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start),
        modifier = Modifier.padding(start = horizontalMargin, bottom = 8.dp),
    ) {
        RailTitleIcon(titleIcon)
        Text(
            text = title,
            style = Theme.typography.titleSmall,
        )
    }
}
