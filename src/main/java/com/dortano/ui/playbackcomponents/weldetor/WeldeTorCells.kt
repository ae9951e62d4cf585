/*
 * Shows a streaming setting's options as selectable cells, either in a scrolling column or in a
 * scrolling row. WeldeTorCells decides whether the row is folded and how many items it holds, and
 * StreamingSettingCells then branches on orientation. In the horizontal branch, one LazyListState
 * is shared by the row, the fading-edge mask, the arrow visibility and the arrow scroll jumps.
 * Both list builders use SubcomposeLayout: each cell is measured alone first, and the largest size
 * then goes to every cell in the real lazy list. Cells are ordered by sortCells, and a folded row
 * ends with a "see more" item that unfolds it.
 */
package com.dortano.ui.playbackcomponents.weldetor

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.CollectionItemInfo
import androidx.compose.ui.semantics.collectionItemInfo
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import drawableres.DrawableResourceIds as IconRes
import kotlin.math.min
import kotlinx.coroutines.launch

@Composable
internal fun WeldeTorCells(
    expanded: Boolean,
    setting: StreamingSetting,
    theme: SettingsListStyle,
    onCellClick: (StreamingSetting.Cell) -> Unit,
) {
    // Starts true only when every cell fits under the fold, so it means "show everything" rather
    // than "expand button visible". With 3 cells and a maximum of 5 it is true; with 8 cells and a
    // maximum of 5 it is false until onExpand sets it. With exactly 5 cells and a maximum of 5 it
    // is false. Because it is keyed on the cell count and expanded, a change to either resets it
    // to that starting value.
    var showExpand by remember(setting.cells.size, expanded) { mutableStateOf(setting.maxUnfoldedCells > setting.cells.size) }

    // With 8 cells and a maximum of 5 this is true while folded; with 5 and 5 it is false, so no
    // see-more item is added.
    val hasMore = !showExpand && setting.cells.size > setting.maxUnfoldedCells

    // The count is only handed to withFadingEdges, where it marks the index of the last lazy item.
    // A folded row holds maxUnfoldedCells cells plus one see-more item. For example, 8 cells with
    // a maximum of 5 gives min(6, 8) = 6, so index 5, the see-more item, is the last.
    val cellsCount =
        if (!showExpand && theme.orientation != SettingsListStyle.Orientation.Vertical) {
            min(setting.maxUnfoldedCells + if (hasMore) 1 else 0, setting.cells.size)
        } else {
            setting.cells.size
        }

    // This state is not keyed, so the scroll position survives folding and unfolding.
    val listState = rememberLazyListState()

    StreamingSettingCells(
        setting = setting,
        showExpand = showExpand,
        hasMore = hasMore,
        count = cellsCount,
        listState = listState,
        theme = theme,
        onExpand = { showExpand = true },
        onCellClick = onCellClick,
    )
}

@Composable
private fun StreamingSettingCells(
    setting: StreamingSetting,
    showExpand: Boolean,
    hasMore: Boolean,
    count: Int,
    listState: LazyListState,
    theme: SettingsListStyle,
    onExpand: () -> Unit,
    onCellClick: (StreamingSetting.Cell) -> Unit,
) {
    // The setting's label becomes the prefix of every cell's accessibility description.
    val contentDescription = formattedLabelComposable(id = setting.settingType.labelResId)

    when (theme.orientation) {
        SettingsListStyle.Orientation.Vertical -> {
            // The vertical branch always lists every cell and has no arrows or see-more item.
            val orderedCells = sortCells(setting.cells)
            VerticalScrollableSettings(
                listState,
                orderedCells,
                theme,
                onCellClick,
                contentDescription = contentDescription,
                modifier =
                Modifier
                    .background(theme.backgroundColor, RoundedCornerShape(24.dp))
                    .withFadingEdges(listState, theme.orientation, count),
            )
        }

        SettingsListStyle.Orientation.Horizontal -> {
            // Arrow clicks run outside composition, so their animated scrolls need this scope.
            val coroutineScope = rememberCoroutineScope()
            // The last argument compares raw counts rather than using hasMore, so the arrows can
            // appear after the row is unfolded, when hasMore is false.
            val arrowState by rememberArrowState(listState, showExpand, setting.cells.size > setting.maxUnfoldedCells)
            Row(
                modifier = Modifier.focusable(enabled = false),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Pixel width reported by the left arrow's onSizeChanged, which includes its 16dp
                // end padding. It stays 0 until the arrow is first measured.
                var leftArrowWidth by remember { mutableIntStateOf(0) }

                // Keeps the first cell clear of the left arrow once it shows up.
                LaunchedEffect(arrowState.showLeftArrow, leftArrowWidth) {
                    // The effect is keyed on both values, so it runs again once the real width
                    // arrives. A width of 0 scrolls by nothing.
                    if (arrowState.showLeftArrow) {
                        listState.animateScrollBy(value = leftArrowWidth.toFloat())
                    }
                }

                LeftArrow(
                    showLeftArrow = arrowState.showLeftArrow,
                    onClick = {
                        val index = (listState.firstVisibleItemIndex - 3).coerceAtLeast(0)
                        coroutineScope.launch { listState.animateScrollToItem(index) }
                    },
                    modifier =
                    Modifier
                        .wrapContentSize()
                        .onSizeChanged { leftArrowWidth = it.width },
                )

                HorizontalScrollableSettings(
                    rowState = listState,
                    showAll = showExpand,
                    sortedCells = sortCells(setting.cells),
                    maxCells = setting.maxUnfoldedCells,
                    showSeeMore = hasMore,
                    style = theme,
                    onCellClick = onCellClick,
                    onSeeMore = onExpand,
                    contentDescription = contentDescription,
                    modifier =
                    Modifier
                        .withFadingEdges(listState, theme.orientation, count)
                        .background(theme.backgroundColor, RoundedCornerShape(24.dp))
                        .composed {
                            // The list only takes the remaining row space while the right arrow is shown.
                            val rowWeight by animateFloatAsState(if (arrowState.showRightArrow) 1f else 0f)
                            // When the weight has animated down to 0, the modifier is returned
                            // unchanged.
                            if (rowWeight != 0f) this.weight(rowWeight) else this
                        },
                )

                RightArrow(
                    showRightArrow = arrowState.showRightArrow,
                    onClick = {
                        val index =
                            (listState.layoutInfo.visibleItemsInfo.last().index + 3)
                                .coerceAtMost(setting.cells.lastIndex)
                        coroutineScope.launch { listState.animateScrollToItem(index) }
                    },
                    modifier = Modifier.wrapContentSize(),
                )
            }
        }
    }
}

/**
 * Both arrows need the row unfolded and more cells than maxUnfoldedCells. Reading
 * canScrollBackward and canScrollForward inside derivedStateOf means the result is recomputed as
 * scrolling changes those flags. The remember is keyed on listState and isExpanded, so
 * hasMoreCells is captured when either of those changes.
 */
@Composable
private fun rememberArrowState(
    listState: LazyListState,
    isExpanded: Boolean,
    hasMoreCells: Boolean,
): State<ArrowState> {
    return remember(listState, isExpanded) {
        derivedStateOf {
            ArrowState(
                showLeftArrow = listState.canScrollBackward && isExpanded && hasMoreCells,
                showRightArrow = listState.canScrollForward && isExpanded && hasMoreCells,
            )
        }
    }
}

@Composable
private fun SeeMoreButton(
    onSeeMore: () -> Unit,
) {
    // Clipping before clickable keeps the press ripple inside the rounded shape. The padding after
    // clickable makes the padded area part of the touch target.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(24.dp))
            .clickable {
                onSeeMore()
            }
            .padding(12.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = formattedLabelComposable(id = LabelStringIds.seeMore),
            color = Theme.colorScheme.content.primary,
            style = Theme.typography.bodyMedium,
        )
    }
}

@Composable
private fun LeftArrow(
    showLeftArrow: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The arrow grows from and shrinks toward the start edge, so the list beside it slides instead
    // of jumping.
    AnimatedVisibility(
        visible = showLeftArrow,
        enter = expandHorizontally(expandFrom = Alignment.Start),
        exit = shrinkHorizontally(shrinkTowards = Alignment.Start),
    ) {
        Icon(
            painterResource(IconRes.Rewind),
            contentDescription = null,
            modifier =
            modifier
                .padding(start = 0.dp, top = 0.dp, end = 16.dp, bottom = 0.dp)
                .clickable(onClick = onClick),
            tint = Theme.colorScheme.content.primary,
        )
    }
}

@Composable
private fun RightArrow(
    showRightArrow: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // This mirrors LeftArrow: it grows from and shrinks toward the end edge, and its padding sits
    // on the side facing the list.
    AnimatedVisibility(
        visible = showRightArrow,
        enter = expandHorizontally(expandFrom = Alignment.End),
        exit = shrinkHorizontally(shrinkTowards = Alignment.End),
    ) {
        Icon(
            painterResource(IconRes.fastForward),
            contentDescription = null,
            modifier =
            modifier
                .padding(start = 16.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
                .clickable(onClick = onClick),
            tint = Theme.colorScheme.content.primary,
        )
    }
}

/**
 * The same cell serves two uses. With only the required arguments it is a bare measuring copy,
 * with no collection info and no prefix. With a position, total and prefix it is the real list
 * item.
 */
@Composable
private fun SettingCell(
    cell: StreamingSetting.Cell,
    theme: SettingsListStyle,
    cellSize: Dp,
    onCellClick: (StreamingSetting.Cell) -> Unit,
    position: Int = 0,
    totalCount: Int = 0,
    prefix: String = "",
) {
    val audioDescriptionText = formattedLabelComposable(id = LabelStringIds.audioDescription)
    // A prefix of "Quality" and a description of "High" give "Quality, High". If the cell has
    // audio description, ". " and the audio-description label are appended.
    val contentDescription =
        buildString {
            if (prefix.isNotEmpty()) {
                append(prefix)
                append(", ")
            }
            append(cell.description)
            if (cell.hasAudioDescription) {
                append(". ")
                append(audioDescriptionText)
            }
        }
    // A zero size leaves the cell at its own size; otherwise it spans the cross axis of the list.
    val sizeModifier =
        if (cellSize == 0.dp) {
            Modifier
        } else {
            when (theme.orientation) {
                SettingsListStyle.Orientation.Vertical -> Modifier.width(cellSize)
                SettingsListStyle.Orientation.Horizontal -> Modifier.height(cellSize)
            }
        }
    // The border is always 2dp wide and only turns transparent when the cell is unselected.
    Row(
        modifier =
        sizeModifier
            .border(
                2.dp,
                if (cell.isSelected) theme.selectedBorderColor else Color.Transparent,
                RoundedCornerShape(24.dp),
            )
            .clip(RoundedCornerShape(24.dp))
            .semantics {
                this.contentDescription = contentDescription
                // A zero total, which is the default in the measuring pass, sets no collection
                // info.
                if (totalCount > 0) {
                    // Position is 1-based, so the second cell reports row index 1, with a row span
                    // of 1, column 0 and a column span of 1. This holds for both orientations.
                    collectionItemInfo = CollectionItemInfo(position - 1, 1, 0, 1)
                }
            }
            .clickable {
                onCellClick(cell)
            }
            .padding(12.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // When the style has a cellNumber, it is used as the drawable id for the check icon,
        // followed by a 4dp gap. A null cellNumber shows neither.
        theme.cellNumber?.let {
            CheckIcon(cell.isSelected, it)
            Spacer(modifier = Modifier.width(4.dp))
        }

        Text(
            text = cell.description,
            color = if (cell.isSelected) theme.selectedTextColor else theme.textColor,
            style = Theme.typography.bodyMedium,
        )

        // This trailing gap is added even when no audio-description icon follows it.
        Spacer(modifier = Modifier.width(4.dp))

        if (cell.hasAudioDescription) {
            AudioDescriptionIcon(cell.isSelected, theme)
        }
    }
}

@Composable
private fun HorizontalScrollableSettings(
    rowState: LazyListState,
    showAll: Boolean,
    sortedCells: List<StreamingSetting.Cell>,
    maxCells: Int,
    showSeeMore: Boolean,
    style: SettingsListStyle,
    onCellClick: (StreamingSetting.Cell) -> Unit,
    onSeeMore: () -> Unit,
    contentDescription: String,
    modifier: Modifier = Modifier,
) {
    // Unfolded, every sorted cell is shown; folded, only the first maxCells. With 8 cells and a
    // maximum of 5, cells 0 through 4 are shown.
    SubcomposeLayout { constraints ->
        val visibleCells = sortedCells.take(if (showAll) sortedCells.size else min(maxCells, sortedCells.size))

        // Each cell is measured on its own first so that all cells share the tallest height.
        val rowHeight =
            visibleCells
                .map { cell ->
                    subcompose("measure${cell::class}${cell.id}") {
                        // A 0.dp size leaves the cell at its natural size. With no cells,
                        // maxOfOrNull yields null, the height becomes 0, and the real cells also
                        // keep their natural size. These measuring placeables are never placed, so
                        // they are not drawn.
                        SettingCell(cell, style, 0.dp, onCellClick)
                    }.first().measure(constraints)
                }.maxOfOrNull { it.height } ?: 0

        val placeable =
            subcompose("content") {
                // The caller's modifier lands on the LazyRow, including the fade mask and
                // background.
                LazyRow(
                    modifier = modifier,
                    state = rowState,
                    horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.Start),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Keys are cell ids, so items keep their identity when the sort order changes.
                    // The total passed is the number of visible cells and does not count the
                    // see-more item.
                    itemsIndexed(visibleCells, key = { _, cell -> cell.id }) { index, cell ->
                        SettingCell(
                            cell,
                            style,
                            rowHeight.toDp(),
                            onCellClick,
                            index + 1,
                            visibleCells.size,
                            contentDescription,
                        )
                    }
                    // The see-more item is not counted as a cell in the accessibility positions
                    // but is an extra lazy item. That is why cellsCount adds one for it.
                    if (showSeeMore) {
                        item {
                            // IntrinsicSize.Min gives the row a definite height from the button,
                            // so fillMaxHeight(0.5f) sizes the divider to half of it.
                            Row(
                                modifier = Modifier.height(IntrinsicSize.Min),
                                horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                VerticalDivider(
                                    modifier =
                                    Modifier
                                        .fillMaxHeight(0.5f)
                                        .width(1.dp),
                                )

                                SeeMoreButton(onSeeMore = { onSeeMore() })
                            }
                        }
                    }
                }
            }.first().measure(constraints)

        // The layout takes the LazyRow's size, so the measuring passes add nothing to it.
        layout(placeable.width, placeable.height) {
            placeable.place(0, 0)
        }
    }
}

@Composable
private fun CheckIcon(
    isSelected: Boolean,
    icon: Int,
) {
    // The check mark animates in and out with selection; the icon value is a drawable resource id.
    AnimatedVisibility(visible = isSelected) {
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = Theme.colorScheme.content.primary,
        )
    }
}

@Composable
private fun AudioDescriptionIcon(
    isSelected: Boolean,
    theme: SettingsListStyle,
) {
    // The tint follows selection, in the same way as the cell's text color.
    Icon(
        painterResource(IconRes.audioDescription),
        contentDescription = null,
        modifier = Modifier.wrapContentSize(),
        tint = if (isSelected) theme.selectedTextColor else theme.textColor,
    )
}

@Composable
private fun VerticalScrollableSettings(
    listState: LazyListState,
    sortedCells: List<StreamingSetting.Cell>,
    theme: SettingsListStyle,
    onCellClick: (StreamingSetting.Cell) -> Unit,
    contentDescription: String,
    modifier: Modifier = Modifier,
) {
    // The vertical list measures every sorted cell, since it never folds.
    SubcomposeLayout { constraints ->
        // Each cell is measured on its own first so that all cells share the widest width.
        val columnWidth =
            sortedCells
                .map { cell ->
                    subcompose("measure${cell::class}${cell.id}") {
                        // Measured at natural size; the widest result becomes the shared width, or
                        // 0 when the list is empty.
                        SettingCell(cell, theme, 0.dp, onCellClick)
                    }.first().measure(constraints)
                }.maxOfOrNull { it.width } ?: 0

        val placeable =
            subcompose("Content") {
                LazyColumn(
                    modifier = modifier,
                    state = listState,
                    verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    itemsIndexed(sortedCells, key = { _, cell -> cell.id }) { index, cell ->
                        SettingCell(
                            cell,
                            theme,
                            columnWidth.toDp(),
                            onCellClick,
                            index + 1,
                            sortedCells.size,
                            contentDescription,
                        )
                    }
                }
            }.first().measure(constraints)

        layout(placeable.width, placeable.height) {
            placeable.place(0, 0)
        }
    }
}

/**
 * Offscreen compositing puts the content in its own layer. The DstIn rectangles then scale only
 * that layer's alpha by the gradient alpha: transparent parts hide the content and black parts
 * keep it.
 */
internal fun Modifier.withFadingEdges(
    rowState: LazyListState,
    scrollerDirection: SettingsListStyle.Orientation,
    numberOfCells: Int,
    edgeSize: Dp = 24.dp,
) = graphicsLayer(compositingStrategy = CompositingStrategy.Offscreen)
    .drawWithCache {
        onDrawWithContent {
            // The content must be drawn before the masks, because DstIn works on pixels that are
            // already drawn.
            drawContent()

            val visibleItems = rowState.layoutInfo.visibleItemsInfo
            // An empty list is left unmasked.
            if (visibleItems.isEmpty()) return@onDrawWithContent

            // The leading fade grows in while the first cell scrolls out of view.
            val startEdge =
                if (rowState.firstVisibleItemIndex == 0) {
                    (rowState.firstVisibleItemScrollOffset.toFloat() / visibleItems[0].size).coerceAtMost(1f) *
                        edgeSize.toPx()
                } else {
                    // While the first item is scrolled halfway out, its offset of 50 over a size
                    // of 200 gives 0.25 times 24dp, which is 6dp. Once the first visible index is
                    // past 0, the full edge is used.
                    edgeSize.toPx()
                }
            // This is null while the last item is off screen, which gives a full-size trailing
            // fade.
            val lastCell = visibleItems.firstOrNull { it.index == numberOfCells - 1 }

            when (scrollerDirection) {
                SettingsListStyle.Orientation.Vertical -> {
                    drawRect(
                        brush =
                        Brush.verticalGradient(
                            colors = listOf(Color.Transparent, Color.Black),
                            startY = 0f,
                            endY = startEdge,
                        ),
                        blendMode = BlendMode.DstIn,
                    )
                    // The trailing fade shrinks away while the last cell scrolls into view.
                    val endEdgeStart =
                        if (lastCell != null) {
                            // With a height of 400, a last offset of 350 and a size of 100, the
                            // result is 1 - 50/100 = 0.5, so the fade covers the final 12dp. With
                            // an offset of 250 the value is -0.5.
                            val hiddenFraction = 1f - (size.height - lastCell.offset) / lastCell.size
                            // A fully visible last item skips only the trailing mask; the leading
                            // mask is already drawn.
                            if (hiddenFraction <= 0f) return@onDrawWithContent
                            size.height - hiddenFraction * edgeSize.toPx()
                        } else {
                            size.height - edgeSize.toPx()
                        }
                    drawRect(
                        brush =
                        Brush.verticalGradient(
                            colors = listOf(Color.Black, Color.Transparent),
                            startY = endEdgeStart,
                            endY = size.height,
                        ),
                        blendMode = BlendMode.DstIn,
                    )
                }

                SettingsListStyle.Orientation.Horizontal -> {
                    drawRect(
                        brush =
                        Brush.horizontalGradient(
                            colors = listOf(Color.Transparent, Color.Black),
                            startX = 0f,
                            endX = startEdge,
                        ),
                        blendMode = BlendMode.DstIn,
                    )
                    // The trailing fade shrinks away while the last cell scrolls into view.
                    val endEdgeStart =
                        if (lastCell != null) {
                            // This is the horizontal form of the same calculation, using width.
                            // For example, a width of 400, an offset of 380 and a size of 80 give
                            // 0.75, so the fade covers the final 18dp.
                            val hiddenFraction = 1f - (size.width - lastCell.offset) / lastCell.size
                            // When the last item is fully in view, the right edge stays unfaded.
                            if (hiddenFraction <= 0f) return@onDrawWithContent
                            size.width - hiddenFraction * edgeSize.toPx()
                        } else {
                            size.width - edgeSize.toPx()
                        }
                    drawRect(
                        brush =
                        Brush.horizontalGradient(
                            colors = listOf(Color.Black, Color.Transparent),
                            startX = endEdgeStart,
                            endX = size.width,
                        ),
                        blendMode = BlendMode.DstIn,
                    )
                }
            }
        }
    }

/**
 * Sorts by priority from highest down, and within equal priority puts the selected cell first.
 * sortedWith is stable, so remaining ties keep their input order. For example, priorities 1, 3 and
 * 3 (selected) become 3 (selected), 3, 1.
 */
private fun sortCells(cells: List<StreamingSetting.Cell>): List<StreamingSetting.Cell> {
    return cells
        .sortedWith(
            compareByDescending<StreamingSetting.Cell> { it.priority }
                .thenByDescending { it.isSelected },
        )
}
