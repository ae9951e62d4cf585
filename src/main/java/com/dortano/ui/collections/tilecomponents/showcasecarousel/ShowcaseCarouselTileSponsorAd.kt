/*
 * Shows a sponsored promotion image in a showcase carousel tile and reports whether it was
 * displayed or failed to load. A feature flag decides whether Coil or the in-house AsyncImage
 * loads the image. A successful load sets local state that enables TrackComponentDisplay, which
 * calls onSponsorAdDisplay with a 0.7 threshold. A load error calls onSponsorAdFail instead. The
 * tile height comes from a responsive value shared by the modifier and the in-house loader.
 */
package com.dortano.ui.collections.tilecomponents.showcasecarousel

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.coil.AsyncImage as CoilImage
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.image.compose.AsyncImage
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import app.features.FeatureFlag
import app.features.FeatureFlags
import responsive.responsiveValue
import app.ui.size.Dp
import app.tiles3.OnPlatformPromotionAdUiModel
import app.ui.visibility.TrackComponentDisplay

/**
 * isSelected is forwarded unevaluated to withSelectedSemantics, and the caller's modifier starts
 * the image's modifier chain, so it applies before the test tag and sizing.
 */
@Composable
fun ShowcaseCarouselTileSponsorAd(
    onPlatformPromotionAdUiModel: OnPlatformPromotionAdUiModel,
    isSelected: () -> Boolean,
    onSponsorAdDisplay: () -> Unit,
    onSponsorAdFail: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Becomes true once the image has loaded; display tracking waits for it.
    var selected by remember { mutableStateOf(false) }

    // The content description is only kept when a sponsor name is present.
    val label = formattedLabelComposable(
        LabelStringIds.sponsoredBy,
        "sponsorName" to (onPlatformPromotionAdUiModel.name ?: ""),
    ).takeIf { onPlatformPromotionAdUiModel.name.isNotNullOrEmpty() }

    // Height is applied after the fill or wrap choice, so on expanded layouts the fill-max
    // constraint is already fixed when the dp height is coerced into it.
    val campaignModifier = modifier
        .testTag("showcase-carousel-tile-asset-campaign")
        .then(
            if (responsiveValue(false, false, expanded = true)) {
                // Only the expanded case fills the parent's height, because the first two
                // responsive values are false.
                Modifier.fillMaxHeight()
            } else {
                // Other sizes drop the minimum height, leaving the fixed height below to set the
                // size.
                Modifier.wrapContentHeight()
            }
        )
        .height(height.dp)
        .withSelectedSemantics(isSelected)

    // An image that never loads keeps selected false, so it cannot be reported as displayed; it is
    // reported through onSponsorAdFail instead.
    TrackComponentDisplay(
        onDisplay = { onSponsorAdDisplay() },
        threshold = 0.7f,
        enabled = { selected }
    ) {
        // Both branches pass the same URL, label, modifier and fill-height scaling, so a change to
        // one should be mirrored in the other.
        if (FeatureFlags.isEnabled(FeatureFlag.Coil).value) {
            CoilImage(
                model = onPlatformPromotionAdUiModel.imageUrl,
                contentDescription = label,
                modifier = campaignModifier,
                contentScale = ContentScale.FillHeight,
                onSuccess = { selected = true },
                onError = { onSponsorAdFail() }
            )
        } else {
            // The null argument and Dp are passed positionally after the modifier, so
            // their order must match AsyncImage's parameters.
            AsyncImage(
                onPlatformPromotionAdUiModel.imageUrl,
                label,
                campaignModifier,
                null,
                Dp(height),
                contentScale = ContentScale.FillHeight,
                onSuccess = { _, _ -> selected = true },
                onFailure = { onSponsorAdFail() }
            )
        }
    }
}

/**
 * Is 16 or 24 depending on screen size. The getter is composable, so it can only be read during
 * composition, as both uses here are.
 */
private val height: Int
    @Composable get() = responsiveValue(16, 24)
