/*
 * Draws one channel row of a guide: a clickable logo cell, then a horizontally scrolling list of
 * that channel's programs. Each program cell is drawn by a caller-supplied lambda. The list snaps
 * to the row's leading edge. Semantics set on the row and on the program bar expose the channel
 * for lookup and accessibility. A click on the logo reports a channel click through `onEvent`.
 * `getTitle` builds a program's display title.
 */
package app.ui.events

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.snapping.SnapPosition
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.CollectionInfo
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.collectionInfo
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.coil.AsyncImage
import adaptive.LocalDimensions
import responsive.responsiveValue
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.guide.ChannelUiModel
import app.guide.ProgramUiModel
import app.semantics.serviceKey
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.image.compose.AsyncImage as ImageAsyncImage
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

/**
 * The `content` lambda gets the program index, the program, whether that index equals
 * `initialIndex`, and `style.itemWidth`. The default `listState` starts scrolled to
 * `initialIndex`. A caller that passes its own state keeps its own scroll position, but
 * `initialIndex` still decides which cell is flagged as current.
 */
@Suppress("LongMethod", "LongParameterList")
@Composable
fun GeneralChannelRow(
    style: GeneralChannelRowStyle,
    channel: ChannelUiModel,
    onEvent: (ViewEvent) -> Unit,
    modifier: Modifier = Modifier,
    initialIndex: Int = 0,
    listState: LazyListState = rememberLazyListState(initialFirstVisibleItemIndex = initialIndex),
    content: @Composable (Int, ProgramUiModel, Boolean, Dp) -> Unit
) {
    // The active background is drawn only when the channel type is active and `initialIndex` is 0.
    // `responsiveValue` picks one of three shapes, and the third one rounds only the start
    // corners.
    val backgroundModifier = if (channel.type.isActive && initialIndex == 0) {
        modifier.background(
            color = style.backgroundActive,
            shape = responsiveValue(
                RoundedCornerShape(style.radiusCorner),
                RoundedCornerShape(style.radiusCorner),
                RoundedCornerShape(
                    topStart = style.radiusCorner,
                    bottomStart = style.radiusCorner
                )
            )
        )
    } else {
        // In every other case the caller's modifier is used unchanged, with no background.
        modifier
    }

    Row(
        modifier = backgroundModifier
            .semantics(mergeDescendants = false) {
                // With `mergeDescendants = false`, the logo and program cells stay separate
                // semantics nodes under the row.
                applyChannelRowSemantics(channel, this)
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The padding comes before `clickable`, so the `logoContainerPaddingEnd` gap at the end of
        // the cell does not respond to clicks.
        Box(
            modifier = Modifier
                .width(style.cellWidth)
                .padding(
                    start = 0.dp,
                    top = 0.dp,
                    end = style.logoContainerPaddingEnd,
                    bottom = 0.dp
                )
                .wrapContentHeight(
                    align = Alignment.CenterVertically
                )
                .clickable(
                    onClick = {
                        emitChannelClick(onEvent, channel)
                    }
                ),
            contentAlignment = Alignment.Center
        ) {
            // The logo is centred in a box of fixed width and height, so logos of different sizes
            // take the same space.
            Box(
                modifier = Modifier
                    .width(style.logoContainerWidth)
                    .height(style.logoContainerHeight),
                contentAlignment = Alignment.Center
            ) {
                // A feature flag chooses which image loader draws the logo. Both branches pass the
                // same model.
                if (FeatureFlags.isEnabled(FeatureFlag.Coil).value) {
                    AsyncImage(
                        model = channel.logo,
                        contentDescription = ""
                    )
                } else {
                    ImageAsyncImage(
                        model = channel.logo,
                        contentDescription = ""
                    )
                }
            }
        }
        // This is the program bar. `fillMaxWidth` gives it whatever width the logo cell leaves,
        // and its fling settles through the snap position from `createSnapLayoutInfo`.
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .semantics(
                    mergeDescendants = false
                ) {
                    applyProgramBarSemantics(
                        channel,
                        this
                    )
                }
                .testTag("program-bar-${channel.name}"),
            state = listState,
            horizontalArrangement = Arrangement.Start,
            flingBehavior = rememberSnapFlingBehavior(
                listState,
                createSnapLayoutInfo()
            )
        ) {
            buildChannelItems(
                channel,
                content,
                initialIndex,
                style,
            )
        }
    }
}

private fun LazyListScope.buildChannelItems(
    channel: ChannelUiModel,
    content: @Composable (Int, ProgramUiModel, Boolean, Dp) -> Unit,
    initialIndex: Int,
    style: GeneralChannelRowStyle
) {
    // The programs are taken straight from the channel, in their order, with no filtering.
    val currentPrograms = channel.programs
    // Each key joins the position and the program id. For example, index 2 with id "x" gives
    // "2/x", so a repeated id at another position still gets its own key.
    itemsIndexed(
        items = currentPrograms,
        key = { index, item ->
            channelItemKey(index, item)
        }
    ) { index, program ->
        val isCurrentItem = index == initialIndex
        // `isCurrentItem` is true for just one index, the one equal to `initialIndex`. If
        // `initialIndex` is past the end of the list, no cell is flagged.
        content(index, program, isCurrentItem, style.itemWidth)
    }
}

private fun channelItemKey(index: Int, item: ProgramUiModel): Any = "$index/${item.id}"

/**
 * This getter and `itemSpacing` both read the same `LocalDimensions` spacing as a Float. They can
 * only be read during composition.
 */
val horizontalPadding: Float
    @Composable get() = LocalDimensions.current.spacing.value

val itemSpacing: Float
    @Composable get() = LocalDimensions.current.spacing.value

// Snaps every item to the leading edge of the row.
private fun createSnapLayoutInfo(): SnapPosition {
    // Returning 0 for every item puts the snap point at offset 0 from the layout start, whatever
    // the item size, index or padding.
    return object : SnapPosition {
        override fun position(
            layoutSize: Int,
            itemSize: Int,
            beforeContentPadding: Int,
            afterContentPadding: Int,
            itemIndex: Int,
            itemCount: Int
        ): Int {
            return 0
        }
    }
}

private fun applyChannelRowSemantics(
    channel: ChannelUiModel,
    semantics: SemanticsPropertyReceiver
) {
    // These tags let tests and semantics queries find the row by service key or by channel name.
    semantics.serviceKey = channel.serviceKey
    semantics.testTag = "channel-row-${channel.name}"
}

private fun emitChannelClick(onEvent: (ViewEvent) -> Unit, channel: ChannelUiModel) {
    onEvent(ViewEvent.ChannelClick(channel = channel))
}

private fun applyProgramBarSemantics(
    channel: ChannelUiModel,
    semantics: SemanticsPropertyReceiver
) {
    // The bar reports itself as a grid with one row and one column per program. For example, 12
    // programs give a 1 x 12 collection.
    semantics.collectionInfo = CollectionInfo(1, channel.programs.size)
    semantics.contentDescription = channel.name
}

/**
 * A formatted label is used only when both season and episode are non-null. Season 2 and episode 5
 * are passed as "2" and "5" to fill the TITLE, SEASON and EPISODE placeholders. Otherwise the bare
 * title is returned.
 */
@Suppress("ComposableFunctionPrefix")
@Composable
fun ProgramUiModel.getTitle(): String = if (seasonNumber != null && episodeNumber != null) formattedLabelComposable(
    LabelStringIds.TitleSeasonEpisode,
    "TITLE" to title,
    "SEASON" to seasonNumber.toString(),
    "EPISODE" to episodeNumber.toString()
) else title
