package com.dortano.ui.collections.tilecomponents.showcasecarousel

import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.coil.AsyncImage

/**
 * The channel logo in the top start corner of a carousel tile (the VOD, VOD channel, EPG and live
 * event tiles draw it above their content column). The callers only draw it for a usable URL.
 */
@Composable
fun ShowcaseCarouselTileChannelLogo(
    logoUrl: String,
    contentDescription: String?,
    isSelected: () -> Boolean,
    modifier: Modifier = Modifier,
) {
    AsyncImage(
        model = logoUrl,
        contentDescription = contentDescription,
        modifier = modifier
            .testTag("showcase-carousel-tile-channel-logo")
            .widthIn(max = 96.dp)
            .heightIn(max = 40.dp)
            .withSelectedSemantics(isSelected),
        alignment = Alignment.TopStart,
        contentScale = ContentScale.Fit,
    )
}
