/*
 * Lays out a full-width picker with a gradient background, a LazyColumn of items drawn by the
 * caller's itemContent, and a round close button with a white cross at the top end. A produceState
 * watches the list layout to learn whether the items overflow the viewport, and that turns on
 * extra bottom content padding. A one-time effect waits for the first measured layout and then
 * asks the list to bring selectedItem near its vertical centre. Items pass through key,
 * content-type and renderer adapters, and a masked offscreen layer fades the list's ends once it
 * has left its start.
 */
package com.dortano.ui.itempicker

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.produceState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.geometry.Offset
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import kotlinx.coroutines.flow.first

/**
 * ItemPickerScaffold shows the given items in a vertical list with a close icon.
 *
 * This component can be individually customised by passing your own itemContent parameter.
 */
@Composable
fun <T> ItemPickerScaffold(
    items: List<T>,
    itemContent: @Composable LazyItemScope.(T) -> Unit,
    modifier: Modifier = Modifier,
    selectedItem: Int? = null,
    onClose: () -> Unit = { },
) {
    // Becomes the close icon's content description, since the cross is drawn on a Canvas and has
    // no text of its own.
    val title = formattedLabelComposable(LabelStringIds.accessibilityClose)
    val brush = Brush.verticalGradient(
        0f to Theme.colorScheme.surface.screen,
        1f to Color.Black,
    )
    val listState = rememberLazyListState()
    // Starts false and is updated through the collector whenever the snapshotFlow, which re-reads
    // layoutInfo after each layout, yields a new result.
    val isScrollable = produceState(initialValue = false, listState) {
        snapshotFlow {
            ListScrollableObserver.isListScrollable(listState)
        }.collect(ScrollStateCollector(this))
    }

    // The key is the State object from produceState, which is remembered across recompositions, so
    // later changes of its value do not restart this effect.
    LaunchedEffect(isScrollable) {
        // Waits for the first layout so the viewport and item sizes are known before scrolling.
        snapshotFlow { listState.layoutInfo.viewportSize.height }.first { it > 0 }
        // A null selectedItem leaves the list at its start.
        ScrollToSelectedItem.scroll(listState, selectedItem)
    }

    // Content padding is added only when the items overflow, so the last item can scroll 88 dp
    // further up; a list that fits gets none.
    val bottomPadding = if (isScrollable.value) 88.dp else 0.dp

    // Background fades from the theme surface colour to black.
    Scaffold(
        modifier = modifier
            .fillMaxWidth()
            .background(brush = brush),
        containerColor = Color.Transparent,
    ) { innerPadding ->
        ItemPickerScaffoldContent(
            listState = listState,
            bottomPadding = bottomPadding,
            list = items,
            itemContent = itemContent,
            onClose = onClose,
            title = title,
            innerPadding = innerPadding,
        )
    }
}

/**
 * Content of the ItemPickerScaffold: the item list and the close icon.
 */
@Composable
private fun <T> ItemPickerScaffoldContent(
    listState: LazyListState,
    bottomPadding: Dp,
    list: List<T>,
    itemContent: @Composable LazyItemScope.(T) -> Unit,
    onClose: () -> Unit,
    title: String,
    innerPadding: PaddingValues,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(innerPadding),
        contentAlignment = Alignment.TopStart,
    ) {
        // Used as an alpha mask, so the top and bottom tenth of the list fade to invisible, e.g.
        // 50 px at each end of a 500 px list.
        val fadedBorder = Brush.verticalGradient(
            0F to Color.Transparent,
            0.1F to Color.Black,
            0.9F to Color.Black,
            1F to Color.Transparent,
        )
        // fadingEdges comes after the padding, so the mask spans only the list's own area and not
        // the 72 dp and 88 dp margins.
        LazyColumn(
            modifier = Modifier
                .padding(
                    start = 72.dp,
                    top = 72.dp,
                    end = 72.dp,
                    bottom = 88.dp,
                )
                .testTag("item-picker")
                .fadingEdges(listState, fadedBorder),
            state = listState,
            contentPadding = PaddingValues(bottom = bottomPadding),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            populateItems(list, itemContent)
        }
        // clip comes before background, so the translucent card colour fills a circle rather than
        // the square bounds.
        MenuCloseIcon(
            modifier = Modifier
                .padding(bottom = 34.dp)
                .clip(CircleShape)
                .size(width = 56.dp, height = 56.dp)
                .background(color = Theme.colorScheme.background.card.copy(alpha = 0.4f))
                .align(Alignment.TopEnd)
                .clickable {
                    onClose()
                }
                .testTag("item-picker-close-icon")
                .semantics {
                    contentDescription = title
                },
        )
    }
}

private fun <T> LazyListScope.populateItems(
    list: List<T>,
    itemContent: @Composable LazyItemScope.(T) -> Unit,
) {
    val renderer = LazyItemRenderer(list, itemContent)
    // Keys are each item's toString result, and Compose requires unique keys, so two items with
    // equal strings cannot be shown together.
    items(
        count = list.size,
        key = ItemKeyAdapter(::stringifyItem, list),
        contentType = ItemContentTypeAdapter(NullContentTypeFactory, list),
    ) { index ->
        renderer.renderItem(this, index)
    }
}

private fun stringifyItem(item: Any?) = item.toString()

@Composable
private fun MenuCloseIcon(modifier: Modifier = Modifier) {
    // The 18 dp inset leaves a 20 dp square for the cross inside the 56 dp circle.
    Canvas(
        modifier = modifier.padding(18.dp),
        onDraw = {
            drawCloseCross()
        },
    )
}

/**
 * Two white corner-to-corner diagonals form the X, and strokeWidth is in pixels, so the lines do
 * not thicken on denser screens.
 */
private fun DrawScope.drawCloseCross() {
    val width = size.width
    val height = size.height
    drawLine(
        Color.White,
        start = Offset(x = width, y = 0f),
        end = Offset(x = 0f, y = height),
        strokeWidth = 5f,
    )
    drawLine(
        Color.White,
        start = Offset(x = 0f, y = 0f),
        end = Offset(x = width, y = height),
        strokeWidth = 5f,
    )
}

/**
 * Offscreen compositing makes the DstIn mask blend only with the list's own pixels, not with the
 * background behind it.
 */
private fun Modifier.fadingEdges(
    listState: LazyListState,
    brush: Brush,
): Modifier =
    graphicsLayer(compositingStrategy = CompositingStrategy.Offscreen)
        .drawWithContent {
            drawFadingEdges(listState, brush, this)
        }

private fun drawFadingEdges(
    listState: LazyListState,
    brush: Brush,
    scope: ContentDrawScope,
) {
    // Content is drawn first because DstIn keeps the pixels already drawn and scales their alpha
    // by the mask's.
    scope.drawContent()
    // On the first item with zero offset no mask is drawn, so neither edge fades until the list
    // scrolls.
    if (listState.firstVisibleItemIndex > 0 || listState.firstVisibleItemScrollOffset > 0) {
        scope.drawRect(brush = brush, blendMode = BlendMode.DstIn)
    }
}
