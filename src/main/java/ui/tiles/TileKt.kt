package ui.tiles

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.HorizontalAlignmentLine
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import app.epg.EpgLinearTile
import app.epg.EpgLinearTile169
import app.epg.EpgVodTile
import app.epg.EpgVodTile169
import com.dortano.core.lazyload.LazyItem
import com.dortano.ui.collections.tiles.continuewatching.EpisodeContinueWatchingTile169
import com.dortano.ui.collections.tiles.continuewatching.EpisodeContinueWatchingTile
import com.dortano.ui.collections.tiles.continuewatching.ProgrammeContinueWatchingTile
import com.dortano.ui.collections.tiles.continuewatching.ProgrammeContinueWatchingTile169
import com.dortano.ui.collections.tiles.continuewatching.SingleLiveEventContinueWatchingTile
import com.dortano.ui.collections.tiles.continuewatching.SingleLiveEventContinueWatchingTile169
import com.dortano.ui.collections.tiles.linearchannel.LinearChannelTile

import kf0.PlaylistTile169
import kf0.PlaylistTile

import ui.common.OverrideImageError

import app.tiles3.ClipTile169UiModel
import app.tiles3.ClipTileUiModel
import app.tiles3.CollectionHubTile169UiModel
import app.tiles3.CollectionHubTileUiModel
import app.tiles3.TileUiModel as CollectionTileUiModel
import app.tiles3.EpgLinearTile169UiModel
import app.tiles3.EpgLinearTileUiModel
import app.tiles3.EpgVodTile169UiModel
import app.tiles3.EpgVodTileUiModel
import app.tiles3.EpisodeContinueWatchingTile169UiModel
import app.tiles3.EpisodeContinueWatchingTileUiModel
import app.tiles3.EpisodeTile169UiModel
import app.tiles3.EpisodeTileUiModel
import app.tiles3.LinearChannelTile169UiModel
import app.tiles3.LinearChannelTileUiModel
import app.tiles3.PlaylistTile169UiModel
import app.tiles3.PlaylistTileUiModel
import app.tiles3.ProgrammeContinueWatchingTile169UiModel
import app.tiles3.ProgrammeContinueWatchingTileUiModel
import app.tiles3.SingleLiveEventContinueWatchingTile169UiModel
import app.tiles3.SingleLiveEventContinueWatchingTileUiModel
import app.tiles3.SingleLiveEventTile169UiModel
import app.tiles3.SingleLiveEventTileUiModel
import app.tiles3.TileUiModel
import app.tiles3.TrailerTile169UiModel
import app.tiles3.TrailerTileUiModel
import app.tiles3.VodChannelTile169UiModel
import app.tiles3.VodChannelTileUiModel
import app.tiles3.VodTile169UiModel
import app.tiles3.VodTileUiModel

import tiles.vodchannel.VodChannelTile169

import com.dortano.ui.collections.tiles.vod.VodTile
import com.dortano.ui.collections.tiles.vod.VodTile169
import com.dortano.ui.collections.tiles.episode.EpisodeTile169
import com.dortano.ui.collections.tiles.episode.EpisodeTile
import com.dortano.ui.collections.tiles.linearchannel.LinearChannelTile169

import app.placeholder.PlaceholderTile
import app.placeholder.PlaceholderTile169

import tiles.singleliveevent.SingleLiveEventTile
import tiles.singleliveevent.SingleLiveEventTile169

import app.trailer.tiles.TrailerTile
import app.trailer.tiles.TrailerTile169

import ui.collectionhub.tile.CollectionHubTile
import ui.collectionhub.tile.CollectionHubTile169

import clip.ClipTile
import clip.ClipTile169

import tiles.vodchannel.VodChannelTile

import app.collections.ui.TileColumnSpan

import responsive.responsiveValue as windowSizeValue

import kotlin.math.min

/**
 * Displays the tile matching the type of [model].
 *
 * @param model data to show in the tile.
 * @param onClick the callback to be executed when the tile is clicked.
 * @param modifier the modifier to be applied to the tile.
 * @param isSelected the selected state passed to the tile.
 * @param scale passed to [VodTile] only.
 * @param onSelectionChange passed to the tiles that report a selection of [OverrideImageError]s.
 */
@Composable
fun Tile(
    model: CollectionTileUiModel,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    isSelected: Boolean = false,
    scale: Dp = 8.dp,
    onMoreOptionsClick: () -> Unit = {},
    onLongPress: () -> Unit = {},
    onSelect: () -> Unit = {},
    onSelectionChange: (Set<OverrideImageError>) -> Unit = {},
) = when (model) {
    is ClipTileUiModel -> ClipTile(
        model,
        onClick,
        onMoreOptionsClick,
        onLongPress,
        onSelect,
        modifier,
        isSelected
    )

    is ClipTile169UiModel -> ClipTile169(model, onClick, modifier)

    is CollectionHubTileUiModel -> CollectionHubTile(
        model,
        onClick,
        onMoreOptionsClick,
        onLongPress,
        onSelect,
        modifier,
        isSelected
    )

    is EpisodeTileUiModel -> EpisodeTile(
        model,
        onClick,
        onMoreOptionsClick,
        onLongPress,
        onSelect,
        onSelectionChange,
        modifier,
        isSelected
    )

    is EpisodeContinueWatchingTile169UiModel -> EpisodeContinueWatchingTile169(
        model,
        onClick,
        onSelectionChange,
        modifier
    )

    is EpisodeContinueWatchingTileUiModel -> EpisodeContinueWatchingTile(
        model,
        onClick,
        onMoreOptionsClick,
        onLongPress,
        onSelect,
        onSelectionChange,
        modifier,
        isSelected
    )

    is LinearChannelTileUiModel -> LinearChannelTile(
        model,
        onClick,
        onMoreOptionsClick,
        onLongPress,
        onSelect,
        modifier,
        isSelected
    )

    is PlaylistTileUiModel -> PlaylistTile(
        model,
        onClick,
        onMoreOptionsClick,
        onLongPress,
        onSelect,
        modifier,
        isSelected
    )

    is PlaylistTile169UiModel -> PlaylistTile169(model, onClick, modifier)

    is SingleLiveEventTileUiModel -> SingleLiveEventTile(
        model,
        onClick,
        onMoreOptionsClick,
        onLongPress,
        onSelect,
        modifier,
        isSelected
    )

    is SingleLiveEventContinueWatchingTileUiModel -> SingleLiveEventContinueWatchingTile(
        model,
        onClick,
        onMoreOptionsClick,
        onLongPress,
        onSelect,
        modifier,
        isSelected
    )

    is SingleLiveEventTile169UiModel -> SingleLiveEventTile169(model, onClick, modifier)

    is SingleLiveEventContinueWatchingTile169UiModel -> SingleLiveEventContinueWatchingTile169(
        model,
        onClick,
        modifier
    )

    is VodChannelTileUiModel -> VodChannelTile(
        model,
        onClick,
        onMoreOptionsClick,
        onLongPress,
        onSelect,
        modifier,
        isSelected
    )

    is VodTileUiModel -> VodTile(
        model,
        onClick,
        onMoreOptionsClick,
        onLongPress,
        onSelect,
        onSelectionChange,
        modifier,
        isSelected,
        scale
    )

    is VodTile169UiModel -> VodTile169(model, onClick, onSelectionChange, modifier)

    is ProgrammeContinueWatchingTile169UiModel -> ProgrammeContinueWatchingTile169(
        model,
        onClick,
        onSelectionChange,
        modifier
    )

    is TrailerTileUiModel -> TrailerTile(
        model,
        onClick,
        onMoreOptionsClick,
        onLongPress,
        onSelect,
        modifier,
        isSelected
    )

    is TrailerTile169UiModel -> TrailerTile169(model, onClick, modifier)

    is VodChannelTile169UiModel -> VodChannelTile169(model, onClick, modifier)

    is EpisodeTile169UiModel -> EpisodeTile169(model, onClick, onSelectionChange, modifier)

    is LinearChannelTile169UiModel -> LinearChannelTile169(model, onClick, modifier)

    is CollectionHubTile169UiModel -> CollectionHubTile169(model, onClick, modifier)

    is ProgrammeContinueWatchingTileUiModel -> ProgrammeContinueWatchingTile(
        model,
        onClick,
        onMoreOptionsClick,
        onLongPress,
        onSelect,
        onSelectionChange,
        modifier,
        isSelected
    )

    is EpgLinearTileUiModel -> EpgLinearTile(
        model,
        onClick,
        onMoreOptionsClick,
        onLongPress,
        onSelect,
        modifier,
        isSelected
    )

    is EpgLinearTile169UiModel -> EpgLinearTile169(model, onClick, modifier)

    is EpgVodTileUiModel -> EpgVodTile(
        model,
        onClick,
        onMoreOptionsClick,
        onLongPress,
        onSelect,
        modifier,
        isSelected
    )

    is EpgVodTile169UiModel -> EpgVodTile169(model, onClick, modifier)
}

/**
 * Modifier that provides [alignmentLine] at the bottom edge of the composable.
 */
fun Modifier.alignTo(alignmentLine: HorizontalAlignmentLine): Modifier =
    layout { measurable, constraints ->
        val placeable = measurable.measure(constraints)
        // Reports the alignment line at the full measured height, which is the bottom edge, and
        // keeps the measured size unchanged. The modifier only adds a line for the parent to align
        // on; it never resizes the content.
        layout(placeable.width, placeable.height, mapOf(alignmentLine to placeable.height)) {
            // Placed at the origin with no offset, so the reported line value always matches the
            // content's bottom edge.
            placeable.place(0, 0)
        }
    }

/**
 * Alignment lines used in grid components to let the components do the aligning.
 * When several children provide a line, the smallest position is used.
 */
val roundedTileSpanAlignmentLine = HorizontalAlignmentLine(::min)

/**
 * Merges with min like the rounded variant. When several children in one row report this line, the
 * parent uses the smallest value, so a row of tiles of heights 120 and 100 aligns on 100.
 */
val tileSpanAlignmentLine = HorizontalAlignmentLine(::min)

/**
 * Displays a [LazyTile] for the given [lazyItem]. If it is of type [LazyItem.LoadedItem]
 * then this method will display a [Tile] with the loaded [CollectionTileUiModel] inside.
 *
 * Otherwise it will display a [PlaceholderTile] or a [PlaceholderTile169].
 *
 * @param lazyItem the item to display in the tile.
 * @param isSelected shows a [PlaceholderTile] when true, a [PlaceholderTile169] otherwise.
 * @param onClick the callback to be executed when the loaded tile is clicked.
 * @param onMoreOptionsClick passed to the loaded [Tile].
 * @param modifier the modifier to be applied to the tile.
 * @param isEnabled the selected state of the loaded [Tile].
 * @param loadingTile the callback to be executed when the placeholder is clicked.
 */
@Composable
fun <T : CollectionTileUiModel> LazyTileWithOptions(
    lazyItem: LazyItem<T>,
    isSelected: Boolean,
    onClick: (TileUiModel) -> Unit,
    onMoreOptionsClick: (TileUiModel) -> Unit,
    modifier: Modifier = Modifier,
    isEnabled: Boolean = false,
    loadingTile: () -> Unit = {},
    onLongPress: (TileUiModel) -> Unit = {},
    onSelect: () -> Unit = {},
    onSelectionChange: (Set<OverrideImageError>) -> Unit = {}
) {
    // No error tile is passed, so LazyTile falls back to its loadingTile default. An error
    // therefore shows the same clickable placeholder as loading, and a click on it calls
    // loadingTile. isSelected only chooses the placeholder shape. isEnabled is what reaches the
    // loaded Tile as its isSelected. The same modifier goes to both the placeholder and the loaded
    // tile, so size and padding stay the same across the fade between states.
    LazyTile(
        lazyItem = lazyItem,
        loadingTile = {
            PlaceholderContent(isSelected, modifier.clickable { loadingTile() })
        },
        loadedTile = { item ->
            Tile(
                model = item,
                onClick = {
                    onClick.invoke(item)
                },
                modifier = modifier,
                isSelected = isEnabled,
                onMoreOptionsClick = {
                    onMoreOptionsClick(item)
                },
                onLongPress = {
                    onLongPress(item)
                },
                onSelect = onSelect,
                onSelectionChange = onSelectionChange
            )
        }
    )
}

/**
 * Receives the caller's isSelected under the name isEnabled. Only the placeholder shape depends on
 * it.
 */
@Composable
private fun PlaceholderContent(isEnabled: Boolean, modifier: Modifier = Modifier) {
    // Exhaustive over Boolean, so exactly one placeholder is shown and there is no fallback case.
    when (isEnabled) {
        // True selects the standard placeholder, which pairs with the non-169 tile models.
        true -> PlaceholderTile(modifier)
        // False selects the 16:9 placeholder variant.
        false -> PlaceholderTile169(modifier)
    }
}

/**
 * Helper function to display loading, loaded or error state for a [LazyItem], using any underlying [TileUiModel].
 * The appropriate composable can be passed as a parameter for each state as required.
 *
 * @param T the underlying [TileUiModel] subtype.
 * @param lazyItem the [LazyItem] to be rendered depending on the loading state.
 * @param loadingTile the tile item to be displayed when in loading mode.
 * @param errorTile the tile item to be displayed when in error mode, [loadingTile] by default.
 * @param loadedTile the tile item to be displayed when in loaded mode.
 */
@Composable
fun <T : Any> LazyTile(
    lazyItem: LazyItem<T>,
    loadingTile: @Composable () -> Unit,
    errorTile: @Composable () -> Unit = loadingTile,
    loadedTile: @Composable (T) -> Unit,
) = AnimatedContent(
    targetState = lazyItem,
    transitionSpec = { (fadeIn() togetherWith fadeOut(targetAlpha = 0.7f)) using null },
    contentAlignment = Alignment.Center,
    label = "LazyTile",
    contentKey = { item -> item::class }
) { item ->
    when (item) {
        is LazyItem.LoadingItem -> loadingTile.invoke()
        is LazyItem.ErrorItem -> errorTile.invoke()
        is LazyItem.LoadedItem -> loadedTile(item.value)
    }
}

/**
 * A null columnSpan, or any null field inside it, falls back per window size on its own: 16 for
 * compact, 12 for medium and 8 for expanded. A span that sets only compact = 10 yields 10, 12 and
 * 8.
 */
@Composable
fun gamingTileColumnSpan(columnSpan: TileColumnSpan?): Int = windowSizeValue(
    columnSpan?.compact ?: 16,
    columnSpan?.medium ?: 12,
    columnSpan?.expanded ?: 8
)

/**
 * Rounded tiles take 6 columns on compact and medium windows and 4 on expanded, so they never get
 * narrower than the standard tiles below.
 */
val roundedTileGridColumnSpan: Int
    /**
     * Composable getter, because the result depends on the current window size and must be read
     * again when it changes.
     */
    @Composable
    get() = windowSizeValue(6, 6, 4)

/**
 * Standard tiles take 8 columns on compact, 6 on medium and 4 on expanded. The values are passed
 * in the same compact, medium, expanded order as gamingTileColumnSpan.
 */
val tileGridColumnSpan: Int
    /**
     * Composable getter for the same reason as the rounded span: the value follows the window size
     * read during composition.
     */
    @Composable
    get() = windowSizeValue(8, 6, 4)

/**
 * Provides the content type of a [LazyItem] for lazy components:
 * <ul>
 *     <li>The class of the item, if this instance is of type [LazyItem.LoadingItem]</li>
 *     <li>The class of the item, if this instance is of type [LazyItem.ErrorItem]</li>
 *     <li>The class of the item loaded, if this instance is of type [LazyItem.LoadedItem]</li>
 * </ul>
 */
internal val contentTypeProvider: (Int, LazyItem<out Any>) -> Any
    get() = { index, lazyItem ->
        when (lazyItem) {
            is LazyItem.LoadingItem -> lazyItem::class
            is LazyItem.ErrorItem -> lazyItem::class
            is LazyItem.LoadedItem -> lazyItem.value::class
        }
    }

/**
 * Provides a key made of the index and the key of the [LazyItem].
 */
internal val keyProvider: (Int, LazyItem<out Any>) -> Any
    get() = { index, lazyItem -> "$index-${lazyItem.key}" }
