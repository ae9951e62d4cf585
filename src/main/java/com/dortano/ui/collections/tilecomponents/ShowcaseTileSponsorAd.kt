/*
 * Renders a sponsor promotion image and reports it as displayed only after the image has loaded
 * and the caller's shouldSendSponsor check also passes. A feature flag picks which image loader
 * draws it. Both loaders set the same remembered flag on success and call onSponsorAdFail on
 * error. The image's height is capped by a responsive maximum.
 */
package com.dortano.ui.collections.tilecomponents

import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.coil.AsyncImage as CoilImage
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.core.compose.viewport.ViewportTransition
import com.dortano.ui.core.compose.viewport.and
import com.dortano.ui.core.compose.viewport.viewportTracker
import com.dortano.ui.image.compose.AsyncImage
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import app.features.FeatureFlag2
import app.features.FeatureFlags
import app.ui.visibility.TrackComponentDisplay
import responsive.responsiveValue
import app.tiles3.OnPlatformPromotionAdUiModel

@Composable
fun ShowcaseTileSponsorAd(
    onPlatformPromotionAdUiModel: OnPlatformPromotionAdUiModel,
    shouldSendSponsor: () -> Boolean,
    onSponsorAdDisplay: () -> Unit,
    onSponsorAdFail: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Stays false until an image load succeeds and gates the display callback below, so display
    // reporting stays disabled while the image is loading or has failed.
    var shouldSendSponsorState by remember { mutableStateOf(false) }
    val isVisible = remember { mutableStateOf(false) }
    // A null name is passed as an empty string so the label can always be formatted, even though
    // the result is discarded below in that case.
    val sponsorLabel = formattedLabelComposable(
        LabelStringIds.sponsoredBy,
        "sponsorName" to (onPlatformPromotionAdUiModel.name ?: ""),
    )
    // The formatted label becomes the image's content description only when a name exists; a null
    // or empty name gives a null description.
    val sponsorText = if (onPlatformPromotionAdUiModel.name.isNotNullOrEmpty()) {
        sponsorLabel
    } else {
        null
    }
    // Sizes to the content with a height capped at maxHeight, which is 16 dp or 24 dp depending on
    // the responsive tier.
    val bottomPadding = modifier
        .wrapContentSize()
        .heightIn(max = maxHeight)

    val trackedModifier = bottomPadding.viewportTracker(
        {
            trackingRule { it.visibleArea >= 0.7f }
                .and(trackingRule { it.visibleArea < 0.7f })
        },
    ) { isVisible.value = it == ViewportTransition.Enter }

    // Both conditions are read whenever enabled is evaluated, so shouldSendSponsor is consulted
    // lazily rather than captured once at composition.
    TrackComponentDisplay(
        onDisplay = onSponsorAdDisplay,
        enabled = { shouldSendSponsorState && shouldSendSponsor() },
    ) {
        // The flag's current value picks the loader; both branches wire the same success and
        // failure handling and differ only in their callback signatures.
        if (FeatureFlags.isEnabled(FeatureFlag2.Coil).value) {
            CoilImage(
                onPlatformPromotionAdUiModel.imageUrl,
                sponsorText,
                trackedModifier,
                onSuccess = { shouldSendSponsorState = true },
                onError = { onSponsorAdFail() },
                contentScale = ContentScale.FillHeight,
            )
        } else {
            AsyncImage(
                onPlatformPromotionAdUiModel.imageUrl,
                sponsorText,
                trackedModifier,
                null,
                contentScale = ContentScale.FillHeight,
                onSuccess = { _, _ -> shouldSendSponsorState = true },
                onFailure = { onSponsorAdFail() },
            )
        }
    }
}

/**
 * Three responsive values, of which the first two are both 16 dp.
 */
private val maxHeight: Dp
    @Composable get() = responsiveValue(16.dp, 16.dp, 24.dp)
