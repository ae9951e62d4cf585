/*
 * Shows a showcase carousel tile's title as an image loaded from imageUrl, and falls back to plain
 * text when the URL is null or blank or the image fails to load. The hasImageFailed flag is
 * remembered per imageUrl, so a new URL gets a fresh attempt, and either loader's error callback
 * sets it, which recomposes the function into the text branch. The image goes through the Coil
 * loader when the Coil feature flag is on and through AsyncImage otherwise, both capped by the
 * responsive maxTitleWidth and maxTitleHeight. Both branches apply the selected semantics from
 * isSelected.
 */
package com.dortano.ui.collections.tilecomponents.showcasecarousel

import adaptive.phoneOrTablet
import responsive.responsiveValue as responsive
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.design.Theme
import com.dortano.ui.image.compose.AsyncImage
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.coil.AsyncImage as CoilImage
import app.ui.size.Dp as ImageWidth
import kotlin.math.roundToInt

/**
 * Read during composition, so it follows the current responsive size; it caps the image width, and
 * its rounded value is also the width handed to AsyncImage.
 */
private val maxTitleWidth: Dp
    @Composable
    get() = responsive(
        295.dp,
        260.dp,
        352.dp,
    )

private val maxTitleHeight: Dp
    @Composable
    get() = responsive(
        128.dp,
        104.dp,
        140.dp,
    )

@Composable
fun ShowcaseCarouselTileTitle(
    imageUrl: String?,
    title: String?,
    isSelected: () -> Boolean,
    modifier: Modifier = Modifier,
) {
    // Set once the title image fails to load, so that the text fallback is shown instead.
    var hasImageFailed by remember(imageUrl) { mutableStateOf(false) }

    // Check if we should fallback to standard title
    val shouldFallback = imageUrl.isNullOrBlank() || hasImageFailed
    // This branch is also reached after a failed load, because setting hasImageFailed triggers a
    // recomposition.
    if (shouldFallback) {
        FallbackTitle(
            modifier = modifier,
            title = title,
            isSelected = isSelected,
        )
        return
    }

    // Image Title layout
    val imageAlignment = responsive(
        Alignment.Center,
        Alignment.CenterStart,
    )
    // With ContentScale.Fit the image is scaled down inside these caps while keeping its aspect
    // ratio, and responsive sets it either centred or aligned to the start.
    val modifierWithSizing = modifier
        .testTag("showcase-carousel-tile-title")
        .widthIn(max = maxTitleWidth)
        .heightIn(max = maxTitleHeight)
        .withSelectedSemantics(isSelected)

    // Recreates the image content whenever the current breakpoint switches to or from Tablet.
    key(phoneOrTablet(false, true)) {
        if (FeatureFlags.isEnabled(FeatureFlag.Coil).value) {
            CoilImage(
                model = imageUrl,
                contentDescription = title,
                modifier = modifierWithSizing,
                onError = { hasImageFailed = true },
                alignment = imageAlignment,
                contentScale = ContentScale.Fit,
            )
        } else {
            // Only this loader gets an explicit width, taken from the Dp value rounded to an Int,
            // so 295.dp becomes 295.
            AsyncImage(
                model = imageUrl,
                contentDescription = title,
                modifier = modifierWithSizing,
                width = ImageWidth(maxTitleWidth.value.roundToInt()),
                alignment = imageAlignment,
                contentScale = ContentScale.Fit,
                onFailure = { hasImageFailed = true },
            )
        }
    }
}

@Composable
private fun FallbackTitle(
    title: String?,
    isSelected: () -> Boolean,
    modifier: Modifier = Modifier,
) {
    // When there is no usable image and no title text, nothing is drawn.
    if (title.isNullOrBlank()) {
        return
    }

    // A long title ends in an ellipsis after two or three lines, depending on the limit responsive
    // picks.
    Text(
        modifier = modifier
            .withSelectedSemantics(isSelected)
            .testTag("showcase-carousel-fallback-tile-title"),
        text = title,
        style = responsive(
            compact = Theme.typography.titleSmall,
            medium = Theme.typography.titleSmall,
            expanded = Theme.typography.titleMedium,
        ),
        maxLines = responsive(
            compact = 2,
            medium = 3,
        ),
        textAlign = responsive(
            compact = TextAlign.Center,
            medium = TextAlign.Start,
        ),
        overflow = TextOverflow.Ellipsis,
    )
}
