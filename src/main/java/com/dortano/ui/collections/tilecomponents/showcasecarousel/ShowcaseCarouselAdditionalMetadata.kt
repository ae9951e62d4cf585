package com.dortano.ui.collections.tilecomponents.showcasecarousel

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.design.Theme
import com.dortano.ui.image.compose.AsyncImage as RemoteImage
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.coil.AsyncImage
import kotlinx.coroutines.delay
import responsive.responsiveValue as selectArrangement
import live.details.DrareLiaPosition
import app.ui.size.Dp
import app.tiles3.AdditionalMetadataUiModel
import app.tiles3.DrareLiaItemsUiModel
import app.tiles3.DrareLiaUiModel
import app.tiles3.LiveEventTileUiModel.AdditionalMetadata
import app.tiles3.ViewElement

/**
 * The component to display the additional metadata of the Showcase Carousel tile.
 *
 * If [metadata] is null or it is determined not to show the metadata, displays nothing.
 * Which metadata is shown is decided by feature flag and priority,
 * see [shouldShowContextualMetadata], [shouldShowDrareLiaMetadata] for more details.
 *
 * @param metadata Additional metadata.
 * @param onDrareLiaPosition Callback to get the position of the [ShowcaseCarouselDrareLiaMetadata].
 * @param modifier Modifier.
 * @param isSelected Whether the tile is selected or not for semantics.
 */
@Composable
fun ShowcaseCarouselAdditionalMetadata(
    metadata: AdditionalMetadata?,
    isSelected: () -> Boolean,
    modifier: Modifier = Modifier,
    onDrareLiaPosition: (DrareLiaPosition) -> Unit = {
        // Do nothing.
    },
) {
    // A null metadata draws nothing.
    if (metadata == null) return
    when {
        // Live details take priority: contextual metadata is only shown when the live details are
        // switched off or have no items.
        metadata.drareLiaMetadata.shouldShowDrareLiaMetadata() -> {
            ShowcaseCarouselDrareLiaMetadata(
                drareLiaMetadata = metadata.drareLiaMetadata,
                isSelected = isSelected,
                onDrareLiaPosition = onDrareLiaPosition,
                modifier = modifier,
            )
        }
        metadata.contextualMetadata.shouldShowContextualMetadata() -> {
            ShowcaseCarouselContextualMetadata(
                text = metadata.contextualMetadata?.text,
                imageUrl = metadata.contextualMetadata?.imageUrl,
                isSelected = isSelected,
                modifier = modifier,
            )
        }
    }
}

@Composable
private fun ShowcaseCarouselDrareLiaMetadata(
    drareLiaMetadata: DrareLiaUiModel?,
    isSelected: () -> Boolean,
    onDrareLiaPosition: (DrareLiaPosition) -> Unit,
    modifier: Modifier = Modifier,
) {
    if (drareLiaMetadata == null) return
    // semantics
    val accessibilityDescription = rememberAccessibilityLabel(drareLiaMetadata)
    // Carousel behaviour
    val pagerState = remember(drareLiaMetadata.items) { mutableIntStateOf(0) }
    // Keeps the loop calling the latest callback without restarting the effect when only the
    // lambda changes.
    val currentOnDrareLiaPosition by rememberUpdatedState(onDrareLiaPosition)
    // Keyed on the item list and cycle length, so a new list or interval cancels the running loop
    // and restarts it from the first page.
    LaunchedEffect(drareLiaMetadata.items, drareLiaMetadata.itemCycleLengthSeconds) {
        // With no items or a single item there is nothing to rotate, so the loop is never started.
        if (!drareLiaMetadata.items.isNotNullOrEmpty() || drareLiaMetadata.items.size <= 1) return@LaunchedEffect
        while (true) {
            // The delay argument is passed straight to delay, which takes milliseconds for a Long
            // or a Duration, so its unit comes from the model's type.
            delay(drareLiaMetadata.itemCycleLengthSeconds)
            val nextIndex = (pagerState.intValue) + 1
            // Wraps to the first item after the last, e.g. with 3 items the index runs 0, 1, 2, 0.
            val newIndex = if (nextIndex == drareLiaMetadata.items.size) 0 else nextIndex
            // The position is reported before the state update, so the callback sees the index
            // about to be shown.
            currentOnDrareLiaPosition(
                DrareLiaPosition(newIndex),
            )
            pagerState.intValue = newIndex
            if (!drareLiaMetadata.items.isNotNullOrEmpty() || drareLiaMetadata.items.size <= 1) break
        }
    }
    Column(
        modifier = modifier
            .semantics(mergeDescendants = false) {
                // One merged label for all items is set on the column, so screen readers hear
                // every item instead of only the one on screen.
                this.contentDescription = accessibilityDescription
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // getOrNull guards against an index that no longer fits the list; nothing is drawn in that
        // case.
        drareLiaMetadata.items.getOrNull(pagerState.intValue)?.let { item ->
            Crossfade(
                targetState = item,
                animationSpec = crossfadeSpec,
                label = "DrareLiaCrossfadePage",
            ) { page ->
                DrareLiaMetadataContent(
                    item = page,
                    isSelected = isSelected,
                )
            }
        }
    }
}

/**
 * Creates a readable live-details item summary for accessibility.
 */
@Composable
private fun rememberAccessibilityLabel(drareLiaMetadata: DrareLiaUiModel): String {
    return remember(drareLiaMetadata.items) {
        // Items whose view elements carry no accessibility labels are dropped; e.g. labels "A","B"
        // and "C" across two items give "A B, C".
        drareLiaMetadata.items.mapNotNull { item ->
            val descriptions = item.viewElements
                .mapNotNull { it.accessibilityLabel }
            descriptions.takeIf { it.isNotNullOrEmpty() }?.joinToString(" ")
        }.joinToString(", ")
    }
}

/**
 * Determines if contextual metadata should be shown based on the model.
 *
 * @return True if contextual metadata should be displayed, false otherwise.
 */
@Composable
fun AdditionalMetadataUiModel?.shouldShowContextualMetadata(): Boolean {
    return when {
        this == null -> false
        else -> true
    }
}

/**
 * Determines if live details metadata should be shown based on the feature flag and the model.
 *
 * @return True if live details metadata should be displayed, false otherwise.
 */
@Composable
fun DrareLiaUiModel?.shouldShowDrareLiaMetadata(): Boolean {
    // The live-details path is gated by the LiveDataInHeroSpotlight flag; when it is off this
    // always returns false.
    val actual = FeatureFlags.isEnabled(FeatureFlag.LiveDataInHeroSpotlight).value
    return actual && this?.items
        .isNotNullOrEmpty()
}

@Composable
private fun ShowcaseCarouselContextualMetadata(
    text: String?,
    imageUrl: String?,
    isSelected: () -> Boolean,
    modifier: Modifier = Modifier,
) {
    // A null or blank text hides the whole row, including the image.
    if (text == null || text.isBlank()) return
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The image sits before the text and is fixed at 18 by 18 dp.
        AdditionalMetadataImage(
            url = imageUrl,
            modifier = Modifier
                .size(18.dp),
            width = Dp(18),
        )

        Text(
            text = text,
            modifier = Modifier
                .testTag("showcase-carousel-additional-metadata")
                .withSelectedSemantics(isSelected),
            color = Theme.colorScheme.text.secondary,
            style = Theme.typography.caption,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

@Composable
private fun AdditionalMetadataImage(
    url: String?,
    modifier: Modifier = Modifier,
    width: Dp? = null,
    height: Dp? = null,
) {
    // The failure flag is remembered per url, so once set the image stays hidden until the url
    // changes.
    var imageLoadFailed by remember(url) { mutableStateOf(false) }
    val contentDescription: String? = null
    // The image stays hidden once loading it has failed.
    AnimatedVisibility(
        visible = url != null && !imageLoadFailed,
        enter = fadeIn(),
    ) {
        // The Coil flag selects the loader; both paths report failure through the same flag.
        if (FeatureFlags.isEnabled(FeatureFlag.Coil).value) {
            AsyncImage(
                model = url,
                contentDescription = contentDescription,
                modifier = modifier,
                onError = { imageLoadFailed = true },
            )
        } else {
            RemoteImage(
                model = url,
                contentDescription = contentDescription,
                modifier = modifier,
                width = width,
                height = height,
                onFailure = { imageLoadFailed = true },
            )
        }
    }
}

/**
 * Fade transition specification for the crossfade animation.
 */
private val crossfadeSpec = tween<Float>(
    durationMillis = 500,
    easing = createCrossfadeEasing(),
)

/**
 * Displays the view elements of a live-details item in a single row.
 */
@Composable
private fun DrareLiaMetadataContent(item: DrareLiaItemsUiModel, isSelected: () -> Boolean) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(LIVE_DETAILS_TEXT_HEIGHT.dp),
        horizontalArrangement = selectArrangement(Arrangement.Center, Arrangement.Start),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        for (vm in item.viewElements) {
            when (vm) {
                is ViewElement.Icon -> {
                    // Icons take the row height and get no fixed width, so their width follows the
                    // image's aspect ratio.
                    AdditionalMetadataImage(
                        url = vm.iconUrl,
                        modifier = Modifier
                            .height(LIVE_DETAILS_TEXT_HEIGHT.dp)
                            .withSelectedSemantics(isSelected),
                        width = null,
                        height = Dp(LIVE_DETAILS_TEXT_HEIGHT),
                    )
                }
                is ViewElement.Text -> {
                    Text(
                        text = vm.text,
                        modifier = Modifier
                            .padding(horizontal = 4.dp)
                            .weight(1f, fill = false)
                            .withSelectedSemantics(isSelected),
                        color = Theme.colorScheme.text.secondary,
                        style = Theme.typography.caption,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        }
    }
}

/**
 * Creates a crossfade easing with specific cubic bezier control points.
 *
 * @return The easing to be used in the crossfade animation.
 */
private fun createCrossfadeEasing(): Easing = CubicBezierEasing(
    a = 0.42f,
    b = 0f,
    c = 0.39f,
    d = 1f,
)

/**
 * Height in dp shared by the live-details row and its icons.
 */
private const val LIVE_DETAILS_TEXT_HEIGHT = 32
