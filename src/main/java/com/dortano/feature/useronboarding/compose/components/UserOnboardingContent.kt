/*
 * Renders the onboarding screen as a lazy vertical grid: a full-width page header, then, for each
 * rail, a full-width title row followed by that rail's tiles. The number of columns depends on the
 * device form factor. Each tile reports viewport impressions with its grid row and column, and
 * forwards clicks as asset-click events, all through the one onEvent callback. Margins, text
 * style, line limit and column count are composable getters that pick a value per form factor. Two
 * standalone helpers build highlighted selection text and issue accessibility announcements.
 */
package com.dortano.feature.useronboarding.compose.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dortano.feature.useronboarding.compose.ScreenEvent
import com.dortano.ui.core.compose.viewport.trackViewport
import com.dortano.ui.design.Theme
import device.formFactorValue
import kotlin.math.ceil
import app.onboarding.UserOnboardingItemUiModel
import app.onboarding.UserOnboardingRailUiModel as UserOnboardingRail
import ui.common.ViewportPosition
import ui.common.timedRule

@Composable
internal fun UserOnboardingContent(
    headerText: String,
    rails: List<UserOnboardingRail>,
    dimmed: Boolean,
    onEvent: (ScreenEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The column count here must match the numberOfColumns used in the position maths below, so
    // that reported rows and columns agree with the actual layout.
    LazyVerticalGrid(
        columns = GridCells.Fixed(numberOfColumns),
        modifier = modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .testTag("user-onboarding-collection"),
        contentPadding = PaddingValues(bottom = 62.dp),
    ) {
        // Add header
        header {
            UserOnboardingHeader(headerText)
        }

        // Add rails with headers
        rails.forEachIndexed { railIndex, rail ->
            // Add rail header
            header {
                RailHeader(headerText = rail.title)
            }

            // Add rail items
            items(
                count = rail.items.size,
                key = { itemIndex -> "${railIndex}_$itemIndex" },
            ) { itemIndex ->
                val item = rail.items[itemIndex]
                // Row and column are relative to the rail, since itemIndex restarts at 0 for every
                // rail. The integer division happens before the float conversion, so the row is
                // the truncated quotient. With 3 columns, item 7 gives row 2 and column 1.
                val position = ViewportPosition(
                    vertical = ViewportPosition.Vertical(ceil((itemIndex / numberOfColumns).toFloat()).toInt()),
                    horizontal = ViewportPosition.Horizontal(itemIndex % numberOfColumns),
                )
                // dimmed disables the tile's click handling. The index is passed as a lambda, so
                // it is read only when a click happens.
                RailAsset(
                    item = item,
                    dimmed = dimmed,
                    indexProvider = { itemIndex },
                    modifier = Modifier
                        .trackViewport(
                            timedRule = timedRule,
                        ) {
                            // trackViewport runs this block under timedRule. The event carries the
                            // rail-relative row, column and tile index, along with the item and
                            // rail ids.
                            onEvent(
                                ScreenEvent.Impression(
                                    tileId = item.editorialId,
                                    railId = rail.railId,
                                    gridRowIndex = position.vertical.position,
                                    gridColumnIndex = position.horizontal.position,
                                    tileIndex = itemIndex,
                                ),
                            )
                        }
                        .testTag("onboarding-asset-${item.title}"),
                    onEvent = onEvent,
                )
            }
        }
    }
}

@Composable
private fun RailAsset(
    item: UserOnboardingItemUiModel,
    indexProvider: () -> Int,
    dimmed: Boolean,
    onEvent: (ScreenEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The click event takes its railId from the item itself, not from the enclosing rail model,
    // and reads the tile index from indexProvider at click time.
    UserOnboardingCellAsset(
        selected = item.isSelected,
        assetImage = item.assetImage,
        assetTitle = item.title,
        enabled = !dimmed,
        onAssetClick = {
            onEvent(
                ScreenEvent.AssetClick(
                    railId = item.railId,
                    uuid = item.uuid,
                    index = indexProvider(),
                ),
            )
        },
        modifier = modifier,
    )
}

@Composable
private fun RailHeader(headerText: String) {
    // Rail titles use fixed padding on every form factor, unlike the page header, whose margins
    // vary.
    Text(
        text = headerText,
        modifier = Modifier
            .padding(horizontal = 12.dp, vertical = 8.dp)
            .testTag("rail-header"),
        style = Theme.typography.titleMedium,
    )
}

@Composable
fun UserOnboardingHeader(headerText: String?) {
    // A null header is shown as empty text. The bottom gap is fixed at 40dp, while the side and
    // top margins come from the form-factor getters.
    Text(
        text = headerText ?: "",
        modifier = Modifier
            .padding(
                start = headerHorizontalMargin,
                top = headerTopMargin,
                end = headerHorizontalMargin,
                bottom = 40.dp,
            )
            .testTag("onboarding-header-tag"),
        style = headerTextStyle,
        maxLines = headerMaxLines,
        textAlign = TextAlign.Center,
    )
}

/**
 * Only this margin and numberOfColumns give a tv value. The other getters pass mobile and tablet
 * values only.
 */
private val headerHorizontalMargin: Dp
    @Composable get() = formFactorValue(
        mobile = 16.dp,
        tablet = 32.dp,
        tv = 42.dp,
    )

private val headerTopMargin: Dp
    @Composable get() = formFactorValue(
        mobile = 24.dp,
        tablet = 72.dp,
    )

private val headerTextStyle: TextStyle
    @Composable get() = formFactorValue(
        mobile = Theme.typography.headlineSmall,
        tablet = Theme.typography.headlineLarge,
    )

private val headerMaxLines: Int
    @Composable get() = formFactorValue(
        mobile = 3,
        tablet = 2,
    )

/**
 * A phone shows 2 tiles per row, a tablet 3 and a TV 6.
 */
private val numberOfColumns: Int
    @Composable get() = formFactorValue(
        mobile = 2,
        tablet = 3,
        tv = 6,
    )

// Adds an item spanning the full width of the grid
private fun LazyGridScope.header(
    content: @Composable LazyGridItemScope.() -> Unit,
) = item(
    key = null,
    span = { GridItemSpan(maxLineSpan) },
    contentType = null,
    content = content,
)

/**
 * Colours the first occurrence of the selected-tile count within the sentence. For example, "3 of
 * 5 selected" with selectedTiles 3 styles only the leading "3". The match is plain substring
 * search, so in "13 chosen" with a count of 3, the "3" inside "13" is the part that gets coloured.
 */
fun buildSelectedText(
    selectedText: String?,
    selectedTiles: Int,
    areTilesClickable: Boolean,
    selectedColor: Color,
): AnnotatedString {
    // When tiles can't be clicked, no highlight is applied. A null sentence becomes empty text.
    if (!areTilesClickable || selectedText == null) return AnnotatedString(selectedText ?: "")

    val highlightedPart = selectedTiles.toString()
    val index = selectedText.indexOf(highlightedPart, ignoreCase = false)

    // If the count's digits don't appear in the sentence, the text is returned unstyled.
    if (index == -1) return AnnotatedString(selectedText)

    return AnnotatedString.Builder().apply {
        // Normal text before the highlighted part
        append(selectedText.substring(0, index))
        // Highlighted part
        withStyle(SpanStyle(color = selectedColor)) {
            append(highlightedPart)
        }
        // Normal text after the highlighted part
        append(selectedText.substring(index + highlightedPart.length))
    }.toAnnotatedString()
}

@Composable
fun AnnounceForAccessibilityOnly(text: String?) {
    // This is called directly in the composition body, so the announcement is sent each time this
    // function composes, not just once.
    LocalView.current.announceForAccessibility(text)
}
