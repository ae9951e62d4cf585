package com.dortano.ui.collections.tiles.liveimage

import adaptive.adaptiveValue
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.testTag
import app.coil.AsyncImage as CoilAsyncImage
import app.coil.buildImageRequest
import app.coil.setCacheSignature
import coil3.request.ImageRequest
import com.dortano.ui.collections.tilecomponents.ActionDots
import com.dortano.ui.collections.tilecomponents.tileFocusEffect
import com.dortano.ui.core.compose.AspectRatio
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.core.compose.viewport.ViewportTransition
import com.dortano.ui.core.compose.viewport.viewportTracker
import com.dortano.ui.image.compose.JumbotronAsyncImage
import com.dortano.ui.image.compose.AsyncImage as TileImage
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable as labelString
import app.ui.visibility.TrackComponentDisplay as ComponentDisplayTracker
import app.features.FeatureFlag2
import app.features.FeatureFlags
import app.placeholder.placeholder
import app.format.DefaultTileColors as tileRippleConfiguration
import app.tiles3.LiveImageTileUiModel

/**
 * Live Image Tile
 *
 * @param model A [LiveImageTileUiModel] that is used to create the tile
 * @param onClick Raised when tile is clicked
 * @param onMoreOptionsClick A callback to invoke when the more options menu is clicked
 * @param onActionsMenuTooltipRender Raised when the actions menu tooltip is rendered
 * @param onTooltipDismiss Raised when the actions menu tooltip is dismissed
 * @param onSponsorAdDisplay Raised when the sponsor payload has been displayed
 * @param modifier Optional modifier for the tile container
 * @param isActionsEnabled Indicates if the actions menu is enabled, defaults to `false`
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LiveImageTile(
    model: LiveImageTileUiModel,
    onClick: () -> Unit,
    onMoreOptionsClick: () -> Unit,
    onActionsMenuTooltipRender: () -> Unit,
    onTooltipDismiss: () -> Unit,
    onSponsorAdDisplay: () -> Unit,
    modifier: Modifier = Modifier,
    isActionsEnabled: Boolean = false,
) {
    var loadedImage by remember { mutableStateOf(false) }
    val imageLoadFailed = remember { mutableStateOf(false) }
    var sponsorImageVisible by remember { mutableStateOf(false) }
    // Reads the latest sponsor callback so that the LaunchedEffect below does not have to
    // restart when the caller passes a new lambda.
    val onLiveImageSponsorDisplayUpdatedState by rememberUpdatedState(onSponsorAdDisplay)

    // Clears the load failure when the effect leaves composition or its key changes
    DisposableEffect(LocalLifecycleOwner.current) {
        ResetLoadedImageOnDispose(imageLoadFailed)
    }

    CompositionLocalProvider(LocalRippleConfiguration provides tileRippleConfiguration) {
        // Once a load fails, the whole live tile, including the actions menu and the sponsor
        // tracking, is replaced by the fallback tile.
        if (imageLoadFailed.value) {
            LiveImageFallbackTile(model = model, onClick = onClick)
        } else {
            Box(
                modifier = modifier
                    .tileFocusEffect(true)
                    .aspectRatio(AspectRatio.SixteenByNine.ratio)
                    .placeholder()
                    .clickable { onClick.invoke() },
            ) {
                // The sponsor display is reported only by the effect below, after the image has
                // loaded, so an empty placeholder never counts as a sponsor display.
                ComponentDisplayTracker(
                    onDisplay = { },
                    enabled = { loadedImage },
                ) {
                    val imageModifier =
                        Modifier
                            .wrapContentSize()
                            .viewportTracker({
                                // The image counts as visible once at least half of it is shown
                                trackingRule { it.visibleHeight >= 0.5f }
                            }) { trackedRule ->
                                if (trackedRule == ViewportTransition.Enter) {
                                    // This is never set back to false when the tile leaves the
                                    // viewport, so one entry is enough for the impression check
                                    // below.
                                    sponsorImageVisible = true
                                }
                            }.testTag(
                                tag = if (loadedImage) "tile-medal-standings-image-loaded" else "tile-medal-standings-image-loading",
                            )
                    // The feature flag picks the image loader. Both paths set the same success and
                    // failure state.
                    if (FeatureFlags.isEnabled(FeatureFlag2.Coil).value) {
                        CoilAsyncImage(
                            model = ImageRequest.Builder(LocalContext.current)
                                .data(
                                    buildImageRequest(
                                        model.backgroundImageUrl.url,
                                        LiveImageUrlTransformerKey(model.sponsorAd?.campaignTrackingId),
                                    ),
                                )
                                .setCacheSignature(model.lastUpdatedAt, true)
                                .build(),
                            contentDescription = model.contentDescription,
                            modifier = imageModifier,
                            onSuccess = { loadedImage = true },
                            onError = { imageLoadFailed.value = true },
                        )
                    } else {
                        JumbotronAsyncImage(
                            model.backgroundImageUrl.url.orEmpty(),
                            model.contentDescription.orEmpty(),
                            "",
                            imageModifier,
                            onSuccess = { _, _ -> loadedImage = true },
                            campaignTrackingId = model.sponsorAd?.campaignTrackingId,
                            onError = { imageLoadFailed.value = true },
                        )
                    }
                }
                // The menu is aligned to the top end corner over the image. It is only shown when
                // the model has actions.
                if (model.moreOptions) {
                    ActionDots(
                        onClick = onMoreOptionsClick,
                        modifier = Modifier.align(Alignment.TopEnd),
                        showTooltip = isActionsEnabled,
                        onTooltipClick = onTooltipDismiss,
                        onTooltipShown = onActionsMenuTooltipRender,
                    )
                }
            }
        }
    }

    // Keyed on visibility, load state and sponsor id, so the impression fires again when any of
    // them changes, including a new sponsor on a reused tile. It is skipped while any condition is
    // false.
    LaunchedEffect(
        key1 = sponsorImageVisible,
        key2 = loadedImage,
        key3 = model.sponsorAd?.campaignTrackingId,
    ) {
        // Report the sponsor display only when:
        // 1. The sponsor image has entered the viewport
        // 2. The image has loaded
        // 3. The model has a sponsor
        val shouldTriggerImpression =
            sponsorImageVisible &&
                loadedImage &&
                model.sponsorAd != null

        if (shouldTriggerImpression) {
            onLiveImageSponsorDisplayUpdatedState.invoke()
        }
    }
}

/**
 * Tile shown in place of the live image when the image fails to load.
 */
@Composable
fun LiveImageFallbackTile(
    model: LiveImageTileUiModel,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // With a title the description reads "title, label". Without one it is only the label.
    val contentDescription =
        model.tileTitle?.let { "$it, ${labelString(LabelStringIds.liveImageTileDescription)}" }
            ?: labelString(LabelStringIds.liveImageTileDescription)
    Box(
        modifier = modifier
            .tileFocusEffect(true)
            .aspectRatio(AspectRatio.SixteenByNine.ratio)
            .wrapContentHeight()
            .clickable { onClick.invoke() },
        contentAlignment = adaptiveValue(Alignment.CenterStart, Alignment.CenterEnd),
    ) {
        // Only the first fallback URL is tried. This is null when the list is empty.
        val imageUrl = model.backgroundImageUrl.fallbackUrls.firstOrNull()
        if (FeatureFlags.isEnabled(FeatureFlag2.Coil).value) {
            // With Coil enabled, the fallback tile shows the first fallback URL, and a null URL is
            // passed on as is when the list is empty.
            CoilAsyncImage(imageUrl, contentDescription)
        } else {
            TileImage(imageUrl, contentDescription)
        }
    }
}
