/*
 * Renders a numbered rail. It loads one sprite image for the whole rail, tracks whether that load
 * failed, and lays out a header above either a video collection or a lazy row of items.
 * NumberedCollection owns the sprite load state and passes a lambda that reads it, so
 * NumberedCollectionContent and RailBackground read the current value when they run rather than a
 * captured copy. Both the background image and the Box's z-order depend on that state. A feature
 * flag chooses whether images load through Coil or through the preload helper.
 */
package app.collections.numbered

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.coil.AsyncImage as AsyncImageContent
import app.collections.ui.CollectionItemUiModel
import app.collections.ui.CollectionMeta
import app.collections.ui.NumberedCollectionUiModel
import app.features.FeatureFlag
import app.features.FeatureFlags as Features
import app.tiles3.TrackableItem
import coil3.compose.rememberAsyncImagePainter
import coil3.request.ErrorResult
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import coil3.size.Dimension
import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.ui.collections.rails.numbered.components.NumberedCollectionHeader
import com.dortano.ui.collections.rails.numbered.components.NumberedLazyRow
import com.dortano.ui.collections.rails.numbered.components.NumberedRowCallbacks
import com.dortano.ui.collections.rails.numbered.components.NumberedVideoCollection
import com.dortano.ui.collections.rails.numbered.components.NumberedVideoCollectionCallbacks
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.image.compose.AsyncImage as NumberedAsyncImage
import com.dortano.ui.image.compose.preloadAndGetUrl as rememberPreloadedImageUrl
import app.ui.size.Pixel as ImageWidth
import kotlin.math.roundToInt
import mirovel.NumberedBasicItemDimensions
import mirovel.NumberedPreviewItemDimensions
import mirovel.NumberedTilePlayerArgs
import mirovel.SpriteSource
import responsive.responsiveValue
import ui.common.ViewportPosition

/**
 * Computes the sprite request width, starts the sprite load and wraps the content in a tagged Box
 * whose z-order follows the load result. Every callback is forwarded unchanged except onSpriteLoad
 * and onSpriteFail, which fire from the load listeners with the model as argument.
 */
@Composable
fun NumberedCollection(
    model: NumberedCollectionUiModel,
    railIndex: Int,
    onTileClick: (clickedItem: TrackableItem, position: ViewportPosition) -> Unit,
    onMoreOptionsClick: (clickedItem: TrackableItem, railItem: CollectionItemUiModel, position: ViewportPosition) -> Unit,
    onActionsMenuTooltipRender: (clickedItem: TrackableItem, railItem: CollectionMeta) -> Unit,
    onTooltipDismiss: () -> Unit,
    backgroundUrl: String?,
    onSpriteLoad: (collection: NumberedCollectionUiModel) -> Unit,
    onSpriteFail: (collection: NumberedCollectionUiModel) -> Unit,
    onImpressionsVisibilityTracker: (id: String, analyticsText: String, index: Int, position: ViewportPosition, rail: List<String>?, backgroundId: String?) -> Unit,
    onSponsorAdDisplay: () -> Unit,
    onSponsorAdFail: () -> Unit,
    isSpriteEnabled: Boolean,
    isSponsorEnabled: Boolean,
    player: @Composable (numberedTilePlayerArgs: NumberedTilePlayerArgs) -> Unit,
    modifier: Modifier = Modifier,
    itemWidth: Dp = Dp.Unspecified,
) {
    // Each item's width is rounded to whole pixels before it is multiplied. For example, 90.dp at
    // density 2.625 gives 236.25, which rounds to 236, and with maxItems 10 the request is 2360 px
    // wide.
    val spriteItemWidth = (if (isSpriteEnabled) NumberedPreviewItemDimensions else NumberedBasicItemDimensions).numberedItemSpriteWidth()
    // The sprite holds one frame per item, so it is requested at the full strip width.
    val spriteWidthPx = with(LocalDensity.current) { spriteItemWidth.toPx() }.roundToInt() * model.maxItems
    // A null or blank railThemeUrl starts in Failure, so the rail shows its fallback without
    // waiting for a load. The remember has no keys, so this initial value is chosen once and is
    // not recomputed when model changes.
    var spriteState by remember { mutableStateOf(if (!model.railThemeUrl.isNullOrBlank()) LoadState.Loading else LoadState.Failure) }
    // Only Failure counts as fallback. Loading and Success both read false, so while the sprite is
    // still loading the rail behaves as if the load will succeed.
    val isSpriteFallBack by remember { derivedStateOf { spriteState == LoadState.Failure } }
    // Both branches produce a SpriteSource and update spriteState and call the matching callback
    // in the same way, so code further down does not depend on which loader ran.
    val spriteSource = if (Features.isEnabled(FeatureFlag.Coil).value) {
        // The request fixes the width at spriteWidthPx and leaves the height undefined, so only
        // the width constrains the decoded size.
        val painter = rememberAsyncImagePainter(
            ImageRequest.Builder(LocalContext.current)
                .data(model.railThemeUrl)
                .size(Dimension.Pixels(spriteWidthPx), Dimension.Undefined)
                .listener(object : ImageRequest.Listener {
                    // Writing the remembered state here makes isSpriteFallBack change, which
                    // recomposes whatever reads it through the lambda passed down.
                    override fun onError(request: ImageRequest, result: ErrorResult) {
                        spriteState = LoadState.Failure
                        onSpriteFail.invoke(model)
                    }

                    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                        spriteState = LoadState.Success
                        onSpriteLoad.invoke(model)
                    }
                })
                .build(),
        )
        SpriteSource.CoilPainter(painter)
    } else {
        val spriteUrl = model.railThemeUrl
        // The success and failure lambdas mirror the Coil listener above. The failure lambda
        // ignores its argument.
        val glideRequest = rememberPreloadedImageUrl(
            spriteUrl,
            ImageWidth(spriteWidthPx),
            {
                spriteState = LoadState.Success
                onSpriteLoad.invoke(model)
            },
            { _ ->
                spriteState = LoadState.Failure
                onSpriteFail.invoke(model)
            },
        )
        SpriteSource.GlideUrl(glideRequest)
    }

    // zIndex is -1 only when the sprite has not failed and backgroundUrl is non-blank; otherwise
    // it is 0. For example, Loading with a URL gives -1, while Failure with the same URL gives 0.
    Box(
        modifier = modifier
            .testTag("numbered-collection")
            .zIndex(if (!isSpriteFallBack && backgroundUrl.isNotNullOrBlank()) -1f else 0f),
    ) {
        // spriteStateOnFallback is passed as a lambda, so the state read happens inside the
        // callees and not in this composable.
        NumberedCollectionContent(
            model = model,
            railIndex = railIndex,
            itemWidth = itemWidth,
            onTileClick = onTileClick,
            onMoreOptionsClick = onMoreOptionsClick,
            onActionsMenuTooltipRender = onActionsMenuTooltipRender,
            onTooltipDismiss = onTooltipDismiss,
            spriteStateOnFallback = { isSpriteFallBack },
            onImpressionsVisibilityTracker = onImpressionsVisibilityTracker,
            player = player,
            onSponsorAdDisplay = onSponsorAdDisplay,
            onSponsorAdFail = onSponsorAdFail,
            backgroundUrl = backgroundUrl,
            isSpriteEnabled = isSpriteEnabled,
            isSponsorEnabled = isSponsorEnabled,
            spriteSource = spriteSource,
        )
    }
}

/**
 * Draws the background underneath a column that holds the header and then the items. Because it is
 * a BoxScope extension, it must be called inside a Box, which RailBackground needs for
 * matchParentSize.
 */
@Composable
fun BoxScope.NumberedCollectionContent(
    model: NumberedCollectionUiModel,
    railIndex: Int,
    itemWidth: Dp,
    onTileClick: (clickedItem: TrackableItem, position: ViewportPosition) -> Unit,
    onMoreOptionsClick: (clickedItem: TrackableItem, railItem: CollectionItemUiModel, position: ViewportPosition) -> Unit,
    onActionsMenuTooltipRender: (clickedItem: TrackableItem, railItem: CollectionMeta) -> Unit,
    onTooltipDismiss: () -> Unit,
    spriteStateOnFallback: () -> Boolean,
    onImpressionsVisibilityTracker: (id: String, analyticsText: String, index: Int, position: ViewportPosition, rail: List<String>?, backgroundId: String?) -> Unit,
    player: @Composable (numberedTilePlayerArgs: NumberedTilePlayerArgs) -> Unit,
    onSponsorAdDisplay: () -> Unit,
    onSponsorAdFail: () -> Unit,
    backgroundUrl: String?,
    isSpriteEnabled: Boolean,
    isSponsorEnabled: Boolean,
    spriteSource: SpriteSource,
    modifier: Modifier = Modifier,
) {
    // Called before the Column, so as the earlier child of the Box it is drawn beneath the header
    // and the items.
    RailBackground(backgroundUrl, spriteStateOnFallback, isSpriteEnabled)
    // The bottom padding is read from a composable getter, so it follows the responsive value in
    // effect at composition time.
    Column(modifier = modifier.padding(bottom = bottomPadding)) {
        NumberedCollectionHeader(
            model.title,
            model.railIconUrl,
            model.sponsor,
            model.maxItems,
            onSponsorAdDisplay,
            onSponsorAdFail,
        )
        // isSpriteEnabled picks the layout. Only the video collection receives itemWidth, as
        // compactHeightThreshold, so itemWidth has no effect in the lazy-row branch. The two calls
        // take spriteStateOnFallback and isSponsorEnabled in opposite positional order.
        if (isSpriteEnabled) {
            NumberedVideoCollection(
                model,
                railIndex,
                spriteSource,
                spriteStateOnFallback,
                isSponsorEnabled,
                player = player,
                callbacks = NumberedVideoCollectionCallbacks(
                    onTileClick,
                    onMoreOptionsClick,
                    onActionsMenuTooltipRender,
                    onTooltipDismiss,
                    onImpressionsVisibilityTracker,
                ),
                compactHeightThreshold = itemWidth,
            )
        } else {
            NumberedLazyRow(
                model,
                railIndex,
                spriteSource,
                isSponsorEnabled,
                spriteStateOnFallback,
                callbacks = NumberedRowCallbacks(
                    onTileClick,
                    onMoreOptionsClick,
                    onActionsMenuTooltipRender,
                    onTooltipDismiss,
                    onImpressionsVisibilityTracker,
                ),
            )
        }
    }
}

/**
 * Draws the image at model filling the parent Box, and only when shouldShowBackground returns
 * false; with the caller's lambda that means the sprite has not failed. The isTablet argument
 * receives isSpriteEnabled from the caller and chooses between a scaled, start-anchored,
 * height-filling image and a full-width image.
 */
@Composable
private fun BoxScope.RailBackground(
    model: String?,
    shouldShowBackground: () -> Boolean,
    isTablet: Boolean,
    modifier: Modifier = Modifier,
) {
    if (!shouldShowBackground()) {
        if (isTablet) {
            Box(modifier = modifier.matchParentSize().wrapContentWidth(Alignment.Start)) {
                // Holds the measured width in pixels. It starts at 0, so the translation is 0
                // until the first onGloballyPositioned callback, after which the layer is redrawn
                // with the real width.
                var imageWidth by remember { mutableFloatStateOf(0f) }
                val backgroundScale = 1.4f
                val imageModifier = Modifier
                    .onGloballyPositioned { layout ->
                        imageWidth = layout.size.width.toFloat()
                    }
                    .graphicsLayer {
                        // Worked example: an imageWidth of 1000 px scales to 1400, so widthDiff is
                        // 400. The layer scales about its centre and grows 200 px on each side,
                        // and a translationX of 200 moves the start edge back to 0.
                        val widthDiff = imageWidth * backgroundScale - imageWidth
                        scaleX = backgroundScale
                        scaleY = backgroundScale
                        // Keeps the start edge of the scaled image in place.
                        translationX = widthDiff / 2
                    }
                    .testTag("numbered-rail-background")
                // Keying on orientation makes the image composable start fresh after a rotation.
                // imageWidth sits outside the key, so it keeps its old value until the image is
                // positioned again.
                key(LocalConfiguration.current.orientation) {
                    if (Features.isEnabled(FeatureFlag.Coil).value) {
                        AsyncImageContent(
                            model = model,
                            contentDescription = null,
                            modifier = imageModifier,
                            contentScale = ContentScale.FillHeight,
                        )
                    } else {
                        NumberedAsyncImage(
                            model = model,
                            contentDescription = null,
                            modifier = imageModifier,
                            contentScale = ContentScale.FillHeight,
                        )
                    }
                }
            }
        } else {
            // In this variant the image spans the full width, and wrapContentHeight(unbounded =
            // true) lets it measure taller than the Box instead of being squeezed to the Box's
            // height.
            Box(modifier = modifier.matchParentSize()) {
                val imageModifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(unbounded = true)
                    .testTag("numbered-rail-background")
                // Same orientation key as the other branch, so a rotation recreates the image
                // composable here too.
                key(LocalConfiguration.current.orientation) {
                    if (Features.isEnabled(FeatureFlag.Coil).value) {
                        AsyncImageContent(
                            model = model,
                            contentDescription = null,
                            modifier = imageModifier,
                            contentScale = ContentScale.FillWidth,
                        )
                    } else {
                        NumberedAsyncImage(
                            model = model,
                            contentDescription = null,
                            modifier = imageModifier,
                            contentScale = ContentScale.FillWidth,
                        )
                    }
                }
            }
        }
    }
}

/**
 * responsiveValue runs during composition and picks either 24.dp or 32.dp for the current screen.
 */
private val bottomPadding: Dp
    @Composable get() = responsiveValue(24.dp, 32.dp)
