/*
 * Renders a compact showcase tile as a Box holding a metadata column (title logo, optional
 * synopsis, optional sponsor ad, optional CTA button) and, behind a feature flag, an age-rating
 * badge in the bottom-end corner. ShowcaseTileCompact decides whether the sponsor ad shows and
 * animates a value from 0 to 1 while playback is active. Outside inspection mode, a
 * SubcomposeLayout measures the metadata first, then places a spacer below it whose height is the
 * animated fraction of the leftover height, so the metadata slides upward as playback starts.
 * computeAlpha sets the tile's alpha and also decides whether the sponsor-ad event is sent.
 */
package com.dortano.ui.collections.tiles.showcase

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.feature.ctasets.CtaSetButton
import com.dortano.feature.ctasets.getAccessibilityLabel
import com.dortano.ui.collections.tilecomponents.ShowcaseTileSponsorAd
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.image.compose.AsyncImage as PeacockAsyncImage
import collections.cta.CollectionsCtaSetUiModel
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.tiles3.ShowcaseTileUiModel
import app.tiles3.TrackableItem

@Composable
private fun AgeRatingBadge(tile: ShowcaseTileUiModel) {
    // A pictogram image takes priority over the display text, and nothing is drawn when the tile
    // has neither. Both branches use the same bottom-end padding, so the badge sits in the same
    // spot either way.
    if (tile.ageRating?.pictogram != null) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(end = 32.dp, bottom = 16.dp),
            contentAlignment = Alignment.BottomEnd,
        ) {
            // The Coil flag only chooses which image loader draws the 16dp pictogram. Both loaders
            // get no content description.
            if (FeatureFlags.isEnabled(FeatureFlag.Coil).value) {
                coil3.compose.AsyncImage(tile.ageRating?.pictogram, null, Modifier.size(16.dp))
            } else {
                PeacockAsyncImage(tile.ageRating?.pictogram, null, Modifier.size(16.dp))
            }
        }
    } else if (tile.ageRating?.display != null) {
        ShowcaseTileAgeRatingBadge(
            item = tile,
            modifier = Modifier
                .fillMaxSize()
                .padding(end = 32.dp, bottom = 16.dp),
        )
    }
}

@Composable
private fun ShowcaseMetadata(
    tile: ShowcaseTileUiModel,
    sponsorAdEnabled: Boolean,
    shouldSendSponsorAdHandledEvent: () -> Boolean,
    onCta1ChoiceClick: (CollectionsCtaSetUiModel.Type) -> Unit,
    onSponsorAdDisplay: (TrackableItem.Id) -> Unit,
    onSponsorAdFail: (TrackableItem.Id) -> Unit,
) {
    Column(
        modifier = Modifier.padding(start = 32.dp, end = 32.dp, bottom = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(16.dp),
        )

        // weight(1f, fill = false) gives the logo at most the height left over after the other
        // children are measured, without forcing it to fill that height. This lets the logo shrink
        // when the synopsis, ad and CTA need room.
        ShowcaseTitleLogo(
            titleUrl = tile.titleLogoUrl,
            title = tile.title,
            modifier = Modifier
                .weight(1f, fill = false)
                .padding(bottom = 4.dp),
        )

        // The synopsis is skipped when it is null or empty. Its bottom padding drops to 8dp when
        // the sponsor ad follows, since the ad adds its own 16dp below.
        tile.synopsis
            .takeIf { it.isNotNullOrEmpty() }
            ?.let { synopsis ->
                ShowcaseDescription(
                    synopsis = synopsis,
                    maxLines = 2,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(bottom = if (sponsorAdEnabled) 8.dp else 16.dp),
                )
            }

        // sponsorAdEnabled already requires a non-null sponsorAd, so this block renders only when
        // the sponsorship flag is on and the tile has an ad.
        tile.sponsorAd
            .takeIf { sponsorAdEnabled }
            ?.let { sponsorAd ->
                ShowcaseTileSponsorAd(
                    onPlatformPromotionAdUiModel = sponsorAd,
                    shouldSendSponsor = shouldSendSponsorAdHandledEvent,
                    onSponsorAdDisplay = { onSponsorAdDisplay(tile.id) },
                    onSponsorAdFail = { onSponsorAdFail(tile.id) },
                    modifier = Modifier.padding(bottom = 16.dp),
                )
            }

        tile.cta?.also {
            CtaSetButton(
                it,
                onClick = onCta1ChoiceClick,
                overrideStyle = it.getCtaOverrideStyle(),
                label = it.getAccessibilityLabel(tile.title),
            )
        }
    }
}

@Composable
fun ShowcaseTileCompact(
    item: ShowcaseTileUiModel,
    computeAlpha: () -> Float,
    onClick: (CollectionsCtaSetUiModel.Type) -> Unit,
    onSponsorAdDisplay: (TrackableItem.Id) -> Unit,
    onSponsorAdFail: (TrackableItem.Id) -> Unit,
    hasActivePlayback: () -> Boolean,
    modifier: Modifier = Modifier,
) {
    val sponsorAdEnabled = FeatureFlags.isEnabled(FeatureFlag.ShowcaseRailSponsorship).value && item.sponsorAd != null
    // The target is re-read from hasActivePlayback on each recomposition, and the value tweens
    // toward it over 400ms. This value scales the bottom spacer in the layout below.
    val durationTransitionAnimation =
        animateFloatAsState(
            targetValue = if (hasActivePlayback()) 1f else 0f,
            animationSpec = tween(durationMillis = 400, easing = FastOutSlowInEasing),
        )

    Box(
        modifier = modifier.tileAlpha(computeAlpha),
    ) {
        // In inspection mode the metadata is drawn directly, without the measured layout or the
        // playback slide.
        if (LocalInspectionMode.current) {
            ShowcaseMetadata(
                tile = item,
                sponsorAdEnabled = sponsorAdEnabled,
                shouldSendSponsorAdHandledEvent = { computeAlpha() > 0.7f },
                onCta1ChoiceClick = onClick,
                onSponsorAdDisplay = onSponsorAdDisplay,
                onSponsorAdFail = onSponsorAdFail,
            )
        } else {
            SubcomposeLayout(
                modifier = Modifier.fillMaxSize(),
            ) { constraints ->
                val topContentPlaceables =
                    subcompose("TopContent") {
                        // Top content is measured with minHeight 0, so it takes only its natural
                        // height rather than being stretched to the incoming minimum.
                        ShowcaseMetadata(
                            tile = item,
                            sponsorAdEnabled = sponsorAdEnabled,
                            shouldSendSponsorAdHandledEvent = { computeAlpha() > 0.7f },
                            onCta1ChoiceClick = onClick,
                            onSponsorAdDisplay = { onSponsorAdDisplay(item.id) },
                            onSponsorAdFail = { onSponsorAdFail(item.id) },
                        )
                    }.map { it.measure(constraints.copy(minHeight = 0)) }

                // Example: with maxHeight 600, top content 200 and animation value 0.5, the spacer
                // is (600 - 200) * 0.5 = 200px. At 0 the spacer is 0, and at 1 it is 400.
                val topContentHeight = topContentPlaceables.sumOf { it.height }
                // The bottom space grows with the playback animation, pushing the metadata upwards.
                val bottomContentHeight =
                    (
                        (constraints.maxHeight - topContentHeight).coerceAtLeast(0) *
                            durationTransitionAnimation.value
                        ).toInt()

                val bottomPlaceables =
                    subcompose("BottomContent") {
                        // The spacer needs dp, so the pixel height is converted with the current
                        // density.
                        val density = LocalDensity.current
                        Spacer(
                            modifier = Modifier.height(with(density) { bottomContentHeight.toDp() }),
                        )
                    }.map { it.measure(constraints.copy(minHeight = 0)) }

                // Continuing the example, yPosition starts at 600 - 200 - 200 = 200. The metadata
                // then fills 200 to 400 and the spacer fills 400 to 600. If the top content is
                // taller than maxHeight, the spacer is 0 and yPosition goes negative, so the
                // metadata overflows upward.
                layout(constraints.maxWidth, constraints.maxHeight) {
                    // Place top content from the bottom up (so it's always anchored to our total height).
                    var yPosition = constraints.maxHeight - bottomContentHeight - topContentHeight
                    topContentPlaceables.forEach { placeable ->
                        placeable.placeRelative(0, yPosition)
                        yPosition += placeable.height
                    }
                    // Place bottom content below.
                    bottomPlaceables.forEach { placeable ->
                        placeable.placeRelative(0, yPosition)
                        yPosition += placeable.height
                    }
                }
            }
        }

        // The badge is hidden during playback. It is declared after the metadata, so it draws
        // above it in the Box.
        if (FeatureFlags.isEnabled(FeatureFlag.AgeRatingBadgeBrowseTiles).value && !hasActivePlayback()) {
            AgeRatingBadge(item)
        }
    }
}
