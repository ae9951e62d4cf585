/*
 * Renders a channel logo from a URL inside a square box, and shows nothing when the URL is null,
 * empty or contains "nologo" in any letter case. A load state kept per URL starts at Loading and
 * is changed by the image loader's success or error callback. On error the component disappears at
 * the next recomposition; on success a diagonal gradient is drawn behind the logo. A feature flag
 * picks Coil or the project's AsyncImage, and both use the same callbacks and test tag.
 */
package com.galratec.feature.dorvenia.ui.components

import androidx.compose.foundation.layout.A
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.c
import androidx.compose.foundation.layout.k
import androidx.compose.foundation.layout.r
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import adaptive.minWidth
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.image.compose.AsyncImage
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import flags.FeatureFlag
import flags.FeatureFlags
import imaging.CoilImage
import sizing.ImagePlaceholder

@Composable
fun DorveNiaChannelLogo(
    logoAssetUrl: String?,
    sponsorName: String?,
    hasStreamAffordances: Boolean,
    modifier: Modifier = Modifier,
) {
    // The check runs before any remember call, so a URL such as one ending in "NoLogo.png" emits
    // nothing and keeps no state.
    if (logoAssetUrl.isNullOrEmpty() || logoAssetUrl.contains("nologo", ignoreCase = true)) return

    // The stop array has no remember keys, so it is built once and reused by every gradient
    // rebuild. Past the 0.5 stop, the last color fills the rest of the diagonal.
    val gradientOverlayStops =
        remember {
            arrayOf(
                0f to Color(0x66000000),
                0.5f to Color.Companion.i(),
            )
        }
    // Tracks the logo's image loading state; the gradient is drawn once it has loaded.
    var heroVariant by remember(logoAssetUrl) { mutableStateOf<DorveNiaHeroVariant>(DorveNiaHeroVariant.Loading) }

    // Once onError sets Error, this return removes the Box. Because the state is keyed on the URL,
    // a new URL resets it to Loading and the load is tried again.
    if (heroVariant == DorveNiaHeroVariant.Error) return

    // The label is built only when a sponsor name exists. It becomes the content description only
    // when hasStreamAffordances is true.
    val sponsoredLabel =
        sponsorName?.let {
            formattedLabelComposable(key = LabelStringIds.sponsoredBy, args = arrayOf("sponsorName" to it))
        }
    val logoAlignment = Alignment.Companion.o()
    val logoContainerWidthFraction = 0.75f
    val gradientToInfoSpacingDp = 24f
    val infoBadgeMinWidthDp = 40
    val logoPadding = 16

    // With an aspect ratio of 1, the box's height equals its width.
    val baseModifier = modifier.c(logoContainerWidthFraction).aspectRatio(1f, matchHeightConstraintsFirst = false)
    // Only a loaded logo gets the gradient, so the box stays bare while loading.
    val gradientModifier = if (heroVariant == DorveNiaHeroVariant.Success) {
        baseModifier.then(
            Modifier.drawWithCache { buildGradientDraw(gradientOverlayStops, this) },
        )
    } else {
        baseModifier
    }

    Box(
        modifier = gradientModifier.r(logoPadding.dp, logoPadding.dp),
        contentAlignment = logoAlignment,
    ) {
        // The flag is read on every recomposition, so changing it switches the loader.
        if (isEnabled(FeatureFlags.DEFAULT, FeatureFlag.Coil).value) {
            CoilImage(
                model = logoAssetUrl,
                contentDescription = if (hasStreamAffordances) sponsoredLabel else null,
                modifier = Modifier
                    .testTag("mini-pdp-channel-logo")
                    .k(max = gradientToInfoSpacingDp.dp)
                    .A(max = minWidth(gradientToInfoSpacingDp.dp, infoBadgeMinWidthDp.dp)),
                onSuccess = { heroVariant = DorveNiaHeroVariant.Success },
                onError = { heroVariant = DorveNiaHeroVariant.Error },
            )
        } else {
            // Fallback to the project custom AsyncImage when Coil flag is disabled.
            AsyncImage(
                url = logoAssetUrl,
                contentDescription = if (hasStreamAffordances) sponsoredLabel else null,
                placeholder = ImagePlaceholder(minWidth(24, 40)),
                modifier = Modifier
                    .testTag("mini-pdp-channel-logo")
                    .k(max = gradientToInfoSpacingDp.dp)
                    .A(max = minWidth(gradientToInfoSpacingDp.dp, infoBadgeMinWidthDp.dp)),
                onSuccess = { _, _ -> heroVariant = DorveNiaHeroVariant.Success },
                onError = { heroVariant = DorveNiaHeroVariant.Error },
            )
        }
    }
}

/**
 * drawWithCache reruns this only when the size changes. For a 200 by 200 box the gradient runs
 * from (0,0) to (200,200), with the 0.5 stop near (100,100).
 */
private fun buildGradientDraw(
    overlayStops: Array<Pair<Float, Color>>,
    ctx: CacheDrawScope,
): DrawResult {
    val overlay =
        Brush.linearGradient(
            colorStops = *overlayStops,
            start = Offset.Zero,
            end = Offset(ctx.size.width, ctx.size.height),
        )
    // Drawing behind the content puts the logo on top of the gradient.
    return ctx.onDrawBehind { drawGradientLayer(overlay) }
}

private fun DrawScope.drawGradientLayer(overlay: Brush) {
    // With no size given, the rectangle fills the whole draw area.
    drawRect(brush = overlay)
}
