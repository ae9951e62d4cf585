/*
 * Shows a collection's genre tiles as a vertical list on a gradient background, with a drawn close
 * button at the bottom. State comes in through BralaFenUiState and every user action leaves
 * through onEvent. Tapping an unselected tile sends TileClick; tapping the selected tile, the
 * close button or system back sends BackClick. BralaFen sets list padding from the live-badge flag
 * and fades the list's top and bottom edges with a gradient mask. CenterSelectedItem scrolls the
 * selected tile toward the middle once. Each row pairs a cropped image with a title whose width
 * WrapTextContent shrinks to its widest line.
 */
package com.dortano.feature.browse.ui.screens.bralafen

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times

import browse.ui.components.AsyncContent

import tile.livebadge.BralaFenLiveBadge

import app.tiles3.TrackableItem
import app.tiles3.GenreTileUiModel

import app.collections.ui.GenreCollectionUiModel

import coil3.request.ImageRequest
import coil3.size.Dimension

import app.coil.AsyncImage as CoilAsyncImage
import coilimage.rememberDimension

import collectionkeys.collectionItemContentType
import collectionkeys.collectionItemKey

import com.dortano.core.lazyload.LazyItem
import com.dortano.core.lazyload.itemsIndexed
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.design.Theme
import com.dortano.ui.image.compose.AsyncImage as NetworkImage
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

import app.features.FeatureFlag
import app.features.FeatureFlags

import app.ui.size.Pixel

import kotlin.math.ceil

import app.placeholder.PlaceholderBralaFen

import responsive.responsiveValue

import ui.common.ViewportPosition

/**
 * Shared by placeholder rows and loaded tiles, so loading, failed and loaded rows all take the
 * same height.
 */
private val itemHeight: Dp
    @Composable get() = responsiveValue(48.dp, 64.dp)

/**
 * A fraction of the screen width, used as start content padding only when the live-badge flag is
 * off.
 */
private val startSpacePercentage: Float
    @Composable get() = responsiveValue(0.25f, 0.35f, 0.39f)

/**
 * A fraction of the screen width, used as end content padding only when the live-badge flag is
 * off.
 */
private val endSpacePercentage: Float
    @Composable get() = responsiveValue(0.25f, 0.3f, 0.35f)

@Composable
fun BralaFenScreen(
    state: BralaFenUiState,
    onEvent: (BralaFenEvent) -> Unit,
) {
    // The modifier chain applies systemBarsPadding before background, so this gradient fills only
    // the area inside the system bars.
    val backgroundBrush = Brush.verticalGradient(
        0.0f to Theme.colorScheme.gradient.secondary,
        1.0f to Color.Black,
    )
    // Read here in composable scope because the semantics block below is not composable and can
    // only use the resolved string.
    val title = formattedLabelComposable(LabelStringIds.menuAccessibilitySeeMore)
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding()
            .background(backgroundBrush),
        containerColor = Color.Transparent,
        contentWindowInsets = WindowInsets(0, 0, 0, 0),
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            contentAlignment = Alignment.Center,
        ) {
            // The list is built from the collection value that AsyncContent passes into this
            // lambda.
            AsyncContent(state.collection) { collection ->
                BralaFen(
                    collection = collection,
                    selectedItemId = state.selectedItemId,
                    isCollectionLiveBadgeEnabled = state.isCollectionLiveBadgeEnabled,
                    onItemClick = { selectedModel, isSelected, viewportPosition ->
                        if (!isSelected) {
                            // An unselected tile reports itself, its collection and its list
                            // position. Tapping the already selected tile falls to the else branch
                            // and acts as back.
                            onEvent(BralaFenEvent.TileClick(selectedModel, collection, viewportPosition))
                        } else {
                            onEvent(BralaFenEvent.BackClick)
                        }
                    },
                )
            }

            // Declared after the list inside the Box, so it draws on top of the list at the bottom
            // centre. It uses a see-more label as its spoken description.
            BralaFenCloseIcon(
                modifier = Modifier
                    .padding(bottom = 34.dp)
                    .clip(CircleShape)
                    .size(56.dp, 56.dp)
                    .background(Theme.colorScheme.accent.primary.copy(alpha = 0.4f))
                    .align(Alignment.BottomCenter)
                    .clickable { onEvent(BralaFenEvent.BackClick) }
                    .semantics { contentDescription = title }
            )
        }
    }

    // System back sends the same BackClick as the close button and as a tap on the selected tile.
    BackHandler { onEvent(BralaFenEvent.BackClick) }
}

@Composable
private fun BralaFenCloseIcon(modifier: Modifier = Modifier) {
    // 18dp of padding inside the 56dp circle leaves a 20dp square for the two diagonals.
    // strokeWidth is in pixels, not dp.
    Canvas(modifier = modifier.padding(18.dp)) {
        // Draws the top-right to bottom-left stroke, which crosses the next stroke to form an X.
        drawLine(
            color = Color.White,
            start = Offset(size.width, 0f),
            end = Offset(0f, size.height),
            strokeWidth = 5f,
        )
        drawLine(
            color = Color.White,
            start = Offset(0f, 0f),
            end = Offset(size.width, size.height),
            strokeWidth = 5f,
        )
    }
}

/**
 * Lays out the tiles in a LazyColumn. When the live-badge flag is on, it uses fixed horizontal
 * padding. When the flag is off, it uses screen-width percentages as content padding.
 */
@Composable
private fun BralaFen(
    collection: GenreCollectionUiModel,
    selectedItemId: String?,
    isCollectionLiveBadgeEnabled: Boolean,
    onItemClick: (TrackableItem, Boolean, ViewportPosition) -> Unit,
) {
    val listState = rememberLazyListState()
    // The configuration's screen width is the base for the percentage paddings. On a 400dp screen
    // with 0.25 on both sides, start and end padding are each 100dp.
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    // Opaque from 10% to 90% of the height and transparent at both ends, so the mask fades the top
    // and bottom tenth of the list.
    val gradient = Brush.verticalGradient(
        0.0f to Color.Transparent,
        0.1f to Color.Black,
        0.9f to Color.Black,
        1.0f to Color.Transparent,
    )
    // The top padding differs with the flag. A three-value set is used when the flag is on and a
    // two-value set when it is off.
    val topPadding = if (isCollectionLiveBadgeEnabled) {
        responsiveValue(64.dp, 84.dp, 52.dp)
    } else {
        responsiveValue(84.dp, 96.dp)
    }
    // With the flag off, horizontal padding is zero and the percentage content padding below sets
    // the margins instead.
    val horizontalPadding = if (isCollectionLiveBadgeEnabled) {
        responsiveValue(45.dp, 76.dp, 115.dp)
    } else {
        0.dp
    }
    val startContentPadding = if (!isCollectionLiveBadgeEnabled) startSpacePercentage * screenWidth else 0.dp
    val endContentPadding = if (!isCollectionLiveBadgeEnabled) screenWidth * endSpacePercentage else 0.dp

    // Outer padding shrinks the list's bounds, and contentPadding insets the items inside those
    // bounds, so rows can scroll through the padded area under the mask.
    LazyColumn(
        modifier = Modifier
            .padding(start = horizontalPadding, top = topPadding, end = horizontalPadding, bottom = 88.dp)
            .fillMaxWidth()
            .ApplyGradientMask(gradient),
        state = listState,
        contentPadding = PaddingValues(
            start = startContentPadding,
            top = responsiveValue(40.dp, 60.dp),
            end = endContentPadding,
            bottom = responsiveValue(40.dp, 60.dp),
        ),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Loading and failed rows both render the same placeholder, so errors are not shown per
        // row.
        itemsIndexed(collection.tiles, collectionItemKey(), collectionItemContentType()) { index, item ->
            when (item) {
                is LazyItem.LoadingItem -> PlaceholderBralaFen(itemHeight)

                is LazyItem.ErrorItem -> PlaceholderBralaFen(itemHeight)

                is LazyItem.LoadedItem -> {
                    // Every loaded tile must be a GenreTileUiModel; any other type makes this cast
                    // throw.
                    val model = item.value as GenreTileUiModel
                    // The list has a single column, so the horizontal position is always 1 and
                    // only the row index varies.
                    val viewportPosition = ViewportPosition(
                        ViewportPosition.Vertical(index),
                        ViewportPosition.Horizontal(1),
                    )
                    BralaFenTextWithImage(
                        model = model,
                        isSelected = item.key == selectedItemId,
                        isCollectionLiveBadgeEnabled = isCollectionLiveBadgeEnabled,
                        viewportPosition = viewportPosition,
                        onItemClick = onItemClick,
                    )
                }
            }
        }
    }

    // Called after the LazyColumn so that it shares the same listState.
    CenterSelectedItem(collection, selectedItemId, listState)
}

@Composable
private fun CenterSelectedItem(
    collection: GenreCollectionUiModel,
    selectedItemId: String?,
    listState: LazyListState,
) {
    // Keyed on Unit, so it runs once per entry into composition. A later change of selectedItemId
    // does not scroll again.
    LaunchedEffect(Unit) {
        // A null or unknown selectedItemId yields -1, which the check below skips.
        val itemIndex = collection.tiles.indexOfFirst { it.key == selectedItemId }
        // Nothing scrolls if no item has been laid out yet, because the first visible item's size
        // is used as the height of every row.
        val firstVisibleItem = listState.layoutInfo.visibleItemsInfo.firstOrNull()
        if (firstVisibleItem != null && itemIndex >= 0) {
            val viewportCenter = listState.layoutInfo.viewportSize.height / 2
            val itemCenter = firstVisibleItem.size / 2
            // With a 600px viewport and 64px rows, the offset is 32 - 300 = -268. The selected
            // row's top lands 268px down, putting its centre at 300px.
            listState.scrollToItem(itemIndex, itemCenter - viewportCenter)
        }
    }
}

/**
 * Draws one tile row. The selected or pressed state changes the text colour and the image
 * alignment, since no ripple indication is used.
 */
@Composable
private fun BralaFenTextWithImage(
    model: GenreTileUiModel,
    isSelected: Boolean,
    isCollectionLiveBadgeEnabled: Boolean,
    viewportPosition: ViewportPosition,
    onItemClick: (TrackableItem, Boolean, ViewportPosition) -> Unit,
) {
    // Remembered and passed to selectable so this row can read its own pressed state.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    // Idle rows use the secondary text colour. Selected or pressed rows turn white.
    val textColor = if (!isSelected && !isPressed) {
        Theme.colorScheme.text.secondary
    } else {
        Color.White
    }
    val fontSize = responsiveValue(18.sp, 24.sp)
    val lineHeight = responsiveValue(24.sp, 32.sp)
    // Idle rows show the image's start; selected or pressed rows show its centre.
    val imageAlignment = if (!isSelected && !isPressed) Alignment.CenterStart else Alignment.Center
    val titleEndPadding = if (isCollectionLiveBadgeEnabled) 8.dp else 0.dp
    val title = model.title.orEmpty()
    // Null unless the flag is on and the tile is live, so the spoken text gets ", " plus the live
    // label only then.
    val badgeDescription = (", " + formattedLabelComposable(LabelStringIds.liveBadge))
        .takeIf { isCollectionLiveBadgeEnabled && model.isLive }
    val accessibilityDescription = title + badgeDescription.orEmpty()

    // clearAndSetSemantics drops the semantics of the image, title and badge. Screen readers hear
    // one description for the whole row.
    Row(
        modifier = Modifier
            .height(itemHeight)
            .selectable(
                selected = isSelected,
                interactionSource = interactionSource,
                indication = null,
                role = Role.Button,
                onClick = { onItemClick(model, isSelected, viewportPosition) },
            )
            .background(Color.Transparent)
            .clearAndSetSemantics { contentDescription = accessibilityDescription },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The Box passes a 32dp maximum, so the 96dp image width is bounded to 32dp. With
        // ContentScale.None the image is not scaled and its alignment picks the part that is
        // shown.
        Box(
            modifier = Modifier
                .width(32.dp)
                .height(32.dp)
        ) {
            val imageModifier = Modifier
                .width(96.dp)
                .height(32.dp)
            // The feature flag picks the image loader. Both branches load the unfocused URL and
            // fall back to the focused one.
            if (FeatureFlags.isEnabled(FeatureFlag.Coil).value) {
                CoilAsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data((model.backgroundImageUrl.unfocused ?: model.backgroundImageUrl.focused))
                        .size(rememberDimension(96.dp), Dimension.Undefined)
                        .build(),
                    contentDescription = null,
                    modifier = imageModifier,
                    alignment = imageAlignment,
                    contentScale = ContentScale.None,
                )
            } else {
                // The requested width of 96dp is converted to whole pixels with the current
                // density.
                NetworkImage(
                    (model.backgroundImageUrl.unfocused ?: model.backgroundImageUrl.focused),
                    null,
                    imageModifier,
                    Pixel(with(LocalDensity.current) { 96.dp.roundToPx() }),
                    alignment = imageAlignment,
                    contentScale = ContentScale.None,
                )
            }
        }

        // weight with fill = false lets the title take less than the remaining width. Together
        // with the width shrinking in WrapTextContent, this keeps the live badge right after the
        // text.
        WrapTextContent(
            text = model.title.orEmpty(),
            modifier = Modifier
                .padding(start = 8.dp, end = titleEndPadding)
                .weight(1f, false),
            color = textColor,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = Theme.typography.body.copy(
                fontSize = fontSize,
                fontWeight = FontWeight(500),
                lineHeight = lineHeight,
                hyphens = Hyphens.Auto,
            ),
        )

        // The badge needs both the collection flag and the tile's own live state, matching the
        // spoken badge text.
        if (isCollectionLiveBadgeEnabled && model.isLive) {
            BralaFenLiveBadge()
        }
    }
}

/**
 * Measures the text once to find its widest line, then lays it out again at exactly that width.
 */
@Composable
private fun WrapTextContent(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontStyle: FontStyle? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    style: TextStyle = LocalTextStyle.current,
) {
    // Runs two subcompositions of the same Text: the first only reads line widths, and the second
    // is the one placed.
    SubcomposeLayout(modifier = modifier) { constraints ->
        val textContent: @Composable ((TextLayoutResult) -> Unit) -> Unit = { localOnTextLayout ->
            Text(
                text = text,
                color = color,
                fontSize = fontSize,
                fontStyle = fontStyle,
                fontWeight = fontWeight,
                fontFamily = fontFamily,
                letterSpacing = letterSpacing,
                textDecoration = textDecoration,
                textAlign = textAlign,
                lineHeight = lineHeight,
                overflow = overflow,
                softWrap = softWrap,
                maxLines = maxLines,
                onTextLayout = localOnTextLayout,
                style = style,
            )
        }

        // Set from inside the first pass's onTextLayout callback, which fires while that pass is
        // measured. It is therefore filled before it is read below.
        var maxLineWidth: Int? = null
        subcompose("measureView") {
            textContent { layoutResult ->
                maxLineWidth = (0 until layoutResult.lineCount).maxOf { line ->
                    ceil(layoutResult.getLineRight(line) - layoutResult.getLineLeft(line)).toInt()
                }
            }
        }[0].measure(constraints)

        val width = maxLineWidth!!
        // The caller's onTextLayout is passed only to this pass, so it is not invoked by the
        // measuring pass.
        val placeable = subcompose("content") {
            textContent(onTextLayout)
        }[0].measure(constraints.copy(minWidth = width, maxWidth = width))

        // Takes the widest line's width and the second pass's height, so a two-line title is no
        // wider than its longer line.
        layout(width, placeable.height) {
            placeable.place(0, 0)
        }
    }
}

// Offscreen compositing lets the DstIn blend mask only the content drawn by this layer.
private fun Modifier.ApplyGradientMask(brush: Brush): Modifier =
    graphicsLayer(compositingStrategy = CompositingStrategy.Offscreen)
        .drawWithContent {
            drawContent()
            // DstIn keeps the drawn content only where the brush is opaque, scaling its alpha by
            // the gradient's alpha.
            drawRect(brush = brush, blendMode = BlendMode.DstIn)
        }
