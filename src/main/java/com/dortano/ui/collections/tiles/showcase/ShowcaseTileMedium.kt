/*
 * Renders a medium showcase tile as a full-size column whose content fades with the caller's
 * alpha. Its start and end padding animates toward a wider value when the compact layout is
 * requested. Inside that padding, an upper row pairs a short synopsis with a sponsor ad, a title
 * block sits at the bottom, and a CTA row may carry an age rating badge. Ad, title and compact
 * state are read through caller lambdas, so the tile follows the caller's state on recomposition.
 * Both ad slots go through SponsorAd and report display or failure with the tile's id.
 */
package com.dortano.ui.collections.tiles.showcase

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.feature.ctasets.CtaSetButton
import com.dortano.feature.ctasets.getAccessibilityLabel
import com.dortano.ui.collections.tilecomponents.ShowcaseTileSponsorAd
import com.dortano.ui.core.compose.animatePlacement
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.image.compose.AsyncImage
import collections.cta.CollectionsCtaSetUiModel
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.coil.AsyncImage as CoilImage
import responsive.grid.getWindowWidthSizeClass as currentWindowWidthSizeClass
import responsive.responsiveValue
import app.tiles3.OnPlatformPromotionAdUiModel
import app.tiles3.ShowcaseTileUiModel
import app.tiles3.TrackableItem
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass as WidthSizeClass

/**
 * Emits the ad only when the ShowcaseRailSponsorship flag is on and the model has an ad; otherwise
 * nothing is composed, and onDisplay and onFail are never passed on.
 */
@Composable
private fun SponsorAd(
    sponsorAd: OnPlatformPromotionAdUiModel?,
    onDisplay: () -> Unit,
    onFail: () -> Unit,
    modifier: Modifier = Modifier,
    isVisible: () -> Boolean,
) {
    // takeIf yields null when the flag is off, so a disabled flag and a missing ad both end in the
    // same empty branch below.
    val adsSponsorAd = sponsorAd.takeIf { FeatureFlags.isEnabled(FeatureFlag.ShowcaseRailSponsorship).value }

    if (adsSponsorAd != null) {
        ShowcaseTileSponsorAd(
            adsSponsorAd,
            isVisible,
            onDisplay,
            onFail,
            modifier,
        )
    }
}

/**
 * One of 0, 16 or 24 dp, chosen through responsiveValue; ShowcaseTileMedium adds
 * tileHorizontalPadding to it when the compact layout is on.
 */
private val mediumContentHorizontalPadding: Dp
    @Composable get() = responsiveValue(0.dp, 16.dp, 24.dp)

/**
 * The Int is chosen first (0 or 32) and only then turned into dp.
 */
val tileHorizontalPadding: Dp
    @Composable get() = responsiveValue(0, 32).dp

/**
 * A pictogram wins: it is drawn 16 dp wide in the bottom-end corner, inset by 16 dp. A rating
 * without a pictogram falls back to ShowcaseTileAgeRatingBadge, and no rating draws nothing.
 */
@Composable
private fun AgeRatingBadge(item: ShowcaseTileUiModel) {
    if (item.ageRating?.pictogram != null) {
        Box(modifier = Modifier
            .fillMaxSize()
            .padding(16.dp), contentAlignment = Alignment.BottomEnd) {
            // The Coil flag only picks the image loader; both branches get the same model, the
            // same null description and the same width.
            if (FeatureFlags.isEnabled(FeatureFlag.Coil).value) {
                CoilImage(
                    model = item.ageRating?.pictogram,
                    contentDescription = null,
                    modifier = Modifier.width(16.dp),
                )
            } else {
                AsyncImage(
                    model = item.ageRating?.pictogram,
                    contentDescription = null,
                    modifier = Modifier.width(16.dp),
                )
            }
        }
    } else if (item.ageRating != null) {
        ShowcaseTileAgeRatingBadge(item)
    }
}

/**
 * [ShowcaseTileUiModel] composable for the medium showcase tile, showing the sponsor ad,
 *  the title and the CTA row of the tile.
 *
 *  @param item Single tile data.
 *  @param computeAlpha Computation of the tile's alpha value.
 *  @param onClick CTA click callback.
 *  @param onSponsorAdDisplay Advertisement component displayed on the screen callback.
 *  @param onSponsorAdFail Advertisement fail to load callback.
 *  @param modifier [Modifier] for styling.
 *  @param isSponsorAdShown Whether an advertisement should be shown or not.
 *  @param isTitleShown Whether the title should be shown or not.
 *  @param isCompactLayout Whether UI should display in compact mode or not.
 *  @param isInteractionEnabled Whether the placement of the CTA row is animated on expanded width.
 */
@Composable
fun ShowcaseTileMedium(
    item: ShowcaseTileUiModel,
    computeAlpha: () -> Float,
    onClick: (CollectionsCtaSetUiModel.Type) -> Unit,
    onSponsorAdDisplay: (TrackableItem.Id) -> Unit,
    onSponsorAdFail: (TrackableItem.Id) -> Unit,
    modifier: Modifier = Modifier,
    isSponsorAdShown: () -> Boolean = { true },
    isTitleShown: () -> Boolean = { false },
    isCompactLayout: () -> Boolean = { false },
    isInteractionEnabled: () -> Boolean = { false },
) {
    // Horizontal padding animates when switching to the compact layout
    val targetPadding = when {
        // For example, if the padding values resolve to 16 dp and 32 dp, the compact target is 48
        // dp and the normal target is 16 dp.
        isCompactLayout() -> mediumContentHorizontalPadding + tileHorizontalPadding
        else -> mediumContentHorizontalPadding
    }
    // animateDpAsState moves from the last target to the new one, and the duration is picked from
    // the current compact flag.
    val startPadding by animateDpAsState(
        targetValue = targetPadding,
        animationSpec = tween(
            durationMillis = paddingAnimationDurationMillis(isCompactLayout()),
            easing = showcaseTrailerEasing,
        ),
    )

    // Main content layer for showing items
    Column(
        modifier
            .fillMaxSize()
            .tileAlpha(computeAlpha),
    ) {
        // weight(1f) lets this column take the height of the outer column, and SpaceBetween pins
        // the ad row to the top and the CTA row to the bottom. Merged semantics announce the whole
        // tile with its title, or an empty description when the title is null.
        Column(
            Modifier
                .weight(1f)
                .padding(horizontal = startPadding, vertical = 24.dp)
                .semantics(mergeDescendants = true) {
                    contentDescription = item.title.orEmpty()
                },
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start,
        ) {
            // Showcase tile Ad
            AnimatedVisibility(
                visible = isSponsorAdShown(),
                enter = fadeIn(tween(400)),
                exit = fadeOut(tween(400)),
            ) {
                // The synopsis gets a third of the row's width, and the ad is placed at the far
                // end.
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Here a null synopsis becomes an empty string and is still composed, unlike
                    // in the title block, which checks it first.
                    ShowcaseDescription(
                        synopsis = item.synopsis.orEmpty(),
                        maxLines = 3,
                        textAlign = TextAlign.Start,
                        modifier = Modifier.fillMaxWidth(0.33f),
                    )
                    // isVisible is a lambda, so the alpha is read when the ad asks, not at
                    // composition. It is true only above 0.7, when the tile is mostly opaque.
                    SponsorAd(
                        sponsorAd = item.sponsorAd,
                        onDisplay = { onSponsorAdDisplay(item.id) },
                        onFail = { onSponsorAdFail(item.id) },
                        modifier = Modifier.padding(bottom = 16.dp),
                        isVisible = { computeAlpha() > 0.7f },
                    )
                }
            }
            // weight(1f) takes the height between the ad row and the CTA row, and
            // Arrangement.Bottom keeps the title close to the CTAs.
            Column(
                Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(bottom = 24.dp),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.Start,
            ) {
                // Showcase tile Title
                AnimatedVisibility(
                    visible = isTitleShown(),
                    enter = slideInVertically(initialOffsetY = { it }) + fadeIn(),
                    exit = fadeOut(tween(0)),
                ) {
                    // The title slides up from its own height while fading in, but the zero-length
                    // fadeOut removes it at once.
                    Column(
                        verticalArrangement = Arrangement.Bottom,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        ShowcaseTitleLogo(item.titleLogoUrl, item.title)

                        // The synopsis is shown only when it is neither null nor blank, so no
                        // empty text block is laid out.
                        if (item.synopsis.isNotNullOrBlank()) {
                            ShowcaseDescription(
                                synopsis = item.synopsis.orEmpty(),
                                maxLines = 3,
                                textAlign = TextAlign.Start,
                                modifier = Modifier.widthIn(max = synopsisMaxWidth),
                            )
                        }

                        // This second ad slot is composed together with the one in the upper row
                        // when both isSponsorAdShown and isTitleShown return true.
                        SponsorAd(
                            sponsorAd = item.sponsorAd,
                            onDisplay = { onSponsorAdDisplay(item.id) },
                            onFail = { onSponsorAdFail(item.id) },
                            modifier = Modifier.padding(top = 12.dp),
                            isVisible = { computeAlpha() > 0.7f },
                        )
                    }
                }
            }
            // CTA row placement is animated only on expanded width while interaction is enabled
            var ctaRowModifier: Modifier = Modifier.fillMaxWidth()
            // Placement animates only on expanded width while interaction is enabled. The low
            // spring stiffness of 50 makes the row settle slowly.
            if (currentWindowWidthSizeClass() == WidthSizeClass.Expanded && isInteractionEnabled()) {
                ctaRowModifier = ctaRowModifier.animatePlacement(spring(stiffness = 50f))
            }
            Row(
                ctaRowModifier,
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Bottom,
            ) {
                // Without a CTA the row holds only the badge, if any, and SpaceBetween then places
                // it at the start.
                item.cta?.let { cta ->
                    CtaSetButton(
                        cta,
                        onClick = onClick,
                        overrideStyle = cta.getCtaOverrideStyle(),
                        label = cta.getAccessibilityLabel(item.title),
                    )
                }
                // The badge needs its feature flag, and it is hidden in the compact layout.
                if (FeatureFlags.isEnabled(FeatureFlag.AgeRatingBadgeBrowseTiles).value && !isCompactLayout()) {
                    AgeRatingBadge(item)
                }
            }
        }
    }
}
