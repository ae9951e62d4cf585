/*
 * Draws a showcase tile's title as a remote logo image, or as plain text when there is no URL or
 * the image fails to load. ShowcaseTitleLogo caps the width and passes control to
 * ShowcaseTileTitle. ShowcaseTileTitle keeps a load state for each URL and picks one of two image
 * loaders based on a feature flag. Both loaders' success and error callbacks write that state, and
 * a failure recomposes into FallbackTitle. Sizes, paddings, styles and alignments are chosen
 * through responsiveValue.
 */
package com.dortano.ui.collections.tiles.showcase

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.features.FeatureFlag2
import app.features.FeatureFlags
import app.coil.AsyncImage as PTVAsyncImage
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.design.Theme
import com.dortano.ui.image.compose.AsyncImage
import app.ui.size.Dp as ImageWidth
import app.placeholder.placeholder
import responsive.responsiveValue

/**
 * Shows title logo.
 *
 * @param titleUrl Tile Logo url
 * @param title Tile Logo content description.
 * @param modifier Modifier applied to the title logo container.
 */
@Composable
fun ShowcaseTitleLogo(titleUrl: String?, title: String?, modifier: Modifier = Modifier) {
    // The container's width cap equals the widthIn cap that ShowcaseTileTitle applies to the image
    // itself, so the two limits agree.
    Box(modifier = modifier.widthIn(max = titleLogoMaxWidthIn)) {
        // In inspection mode, a placeholder is drawn behind the title.
        if (LocalInspectionMode.current) {
            Box(
                Modifier
                    .heightIn(max = responsiveValue(104.dp, 104.dp, 140.dp))
                    .placeholder()
            )
        }
        // The title is declared after the preview placeholder, so it draws on top of it.
        ShowcaseTileTitle(titleUrl, title, modifier = Modifier.align(Alignment.BottomCenter))
    }
}

val titleLogoMaxWidthIn: Dp
    @Composable get() = responsiveValue(260.dp, 260.dp, 352.dp)

@Composable
private fun FallbackTitle(
    title: String?,
    modifier: Modifier = Modifier,
) {
    // This starts false and is only ever set to true, so once a layout reaches the line limit, the
    // smaller style stays for as long as this composable remains in the composition.
    var isTitleTooLong by remember { mutableStateOf(false) }
    if (title == null) return
    // For example, a 30-character title gets the smaller style at once. A 20-character title
    // starts in the larger style and switches only if its layout reaches three lines.
    val style = if (title.length > 24 || isTitleTooLong) {
        responsiveValue(Theme.typography.titleSmall, Theme.typography.titleSmall, Theme.typography.titleMedium)
    } else {
        responsiveValue(Theme.typography.titleMedium, Theme.typography.titleMedium, Theme.typography.titleLarge)
    }
    Text(
        text = title,
        modifier = modifier
            .testTag("showcase-fallback-tile-title")
            .padding(vertical = responsiveValue(8.dp, 8.dp, 12.dp)),
        textAlign = responsiveValue(TextAlign.Center, TextAlign.Start),
        overflow = TextOverflow.Ellipsis,
        maxLines = 3,
        onTextLayout = {
            if (it.lineCount == it.layoutInput.maxLines) {
                isTitleTooLong = true
            }
        },
        style = style,
    )
}

@Composable
private fun ShowcaseTileTitle(titleUrl: String?, title: String?, modifier: Modifier = Modifier) {
    // Because the state is keyed on titleUrl, a new URL resets it to Loading and gives the image
    // another try.
    var loadState by remember(titleUrl) { mutableStateOf(LoadState.Loading) }
    // A failed load switches to the text title; because loadState is remembered per URL, the
    // fallback stays until the URL changes or this composable leaves the composition.
    if (titleUrl == null || loadState == LoadState.Failed) {
        FallbackTitle(title)
        return
    }

    val titleAlignment = responsiveValue(Alignment.Center, Alignment.CenterStart)
    val modifierWithPadding = modifier
        .testTag("showcase-tile-title")
        .padding(vertical = responsiveValue(12.dp, 12.dp, 16.dp))
        .widthIn(max = responsiveValue(260.dp, 260.dp, 352.dp))
        .heightIn(max = responsiveValue(104.dp, 104.dp, 140.dp))
    // Until a load succeeds, the image fills the whole padded, size-capped box. After success it
    // keeps the full width but wraps its height to the content.
    val titleContentWrapper =
        when (loadState) {
            LoadState.Success -> modifierWithPadding.fillMaxWidth().wrapContentHeight()
            else -> modifierWithPadding.fillMaxSize()
        }

    // The flag only chooses which loader renders the URL. Both loaders write the same loadState,
    // so the fallback to text behaves the same either way.
    if (FeatureFlags.isEnabled(FeatureFlag2.Coil).value) {
        PTVAsyncImage(
            model = titleUrl,
            contentDescription = title,
            modifier = titleContentWrapper,
            onSuccess = { loadState = LoadState.Success },
            onError = { loadState = LoadState.Failed },
            alignment = titleAlignment,
            contentScale = ContentScale.Fit,
        )
    } else {
        AsyncImage(
            model = titleUrl,
            contentDescription = title,
            modifier = titleContentWrapper,
            width = ImageWidth(responsiveValue(260, 260, 352)),
            alignment = titleAlignment,
            contentScale = ContentScale.Fit,
            onSuccess = { _, _ -> loadState = LoadState.Success },
            onFailure = { loadState = LoadState.Failed },
        )
    }
}
