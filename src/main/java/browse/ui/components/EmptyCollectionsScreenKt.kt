/*
 * Shows an empty state: a full-size background image with an overlay, and a centered, scrollable
 * column holding a title, a subtitle and a call-to-action button. EmptyCollectionsScreen places a
 * Box below the status bar and top bar, and stacks EmptyBackgroundImage under
 * EmptyCollectionContent. The background picks its URL by orientation and loads it with one of two
 * image loaders chosen by a feature flag. Failures from either loader go to
 * reportBackgroundImageError. The tree is keyed on expanded width and orientation, so a change in
 * either rebuilds it.
 */
package browse.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import app.coil.AsyncImage as CoilImage
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.report.ErrorReport
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.core.compose.isLandscape
import com.dortano.ui.core.extensions.isTablet
import com.dortano.ui.core.extensions.orFalse
import com.dortano.ui.design.components.button.ButtonSecondaryDark
import com.dortano.ui.image.compose.AsyncImage
import logging.Log
import logging.create as attributesOf
import navigation.components.getTopNavHeight as topBarHeight
import responsive.grid.getWindowWidthSizeClass as currentWidthClass
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass as WidthClass

@Composable
fun EmptyCollectionsScreen(
    titleText: String,
    subtitleText: AnnotatedString,
    ctaText: String,
    backgroundImageUrl: String?,
    landscapeBackgroundImageUrl: String?,
    onBackToBrowseClick: () -> Unit,
    modifier: Modifier = Modifier,
    titleContentDescription: String? = null,
    subtitleContentDescription: String? = null,
) {
    // Rebuilds the screen when the width class or the orientation changes.
    key(currentWidthClass() == WidthClass.Expanded, isLandscape) {
        // Content starts below both the status bar inset and the top bar height, so neither covers
        // the image or the text.
        Box(
            modifier = modifier
                .fillMaxSize()
                .statusBarsPadding()
                .padding(top = topBarHeight()),
        ) {
            // Box draws its children in order, so the background is drawn first and the content
            // column is drawn over it.
            EmptyBackgroundImage(
                imageUrl = backgroundImageUrl,
                landscapeImageUrl = landscapeBackgroundImageUrl,
            )
            // The column fills the available height, is limited to contentWidth() and sits at the
            // bottom center, with contentTopPadding leaving space above it.
            EmptyCollectionContent(
                title = titleText,
                subtitle = subtitleText,
                ctaText = ctaText,
                onCtaClick = onBackToBrowseClick,
                modifier = Modifier
                    .fillMaxHeight()
                    .width(contentWidth())
                    .padding(top = contentTopPadding)
                    .align(Alignment.BottomCenter),
                titleContentDescription = titleContentDescription,
                subtitleContentDescription = subtitleContentDescription,
            )
        }
    }
}

@Composable
private fun EmptyBackgroundImage(
    imageUrl: String?,
    landscapeImageUrl: String?,
    modifier: Modifier = Modifier,
) {
    // Each orientation uses only its own URL, with no fallback. For example, in landscape with a
    // null landscapeImageUrl and a set imageUrl, nothing is drawn, not even the overlay.
    val url = if (isLandscape) landscapeImageUrl else imageUrl
    if (url.isNullOrEmpty()) return

    val screenHeight = LocalConfiguration.current.screenHeightDp.dp
    // Both paddings scale with screen height in dp: a fraction of 0.1 on an 800 dp screen gives 80
    // dp. The top padding is applied only on tablets, while the bottom padding is applied on every
    // device.
    val topPadding = backgroundTopPaddingFraction() * screenHeight
    val bottomPadding = screenHeight * backgroundBottomPaddingFraction()

    Box(
        modifier = (if (LocalContext.current.isTablet().orFalse()) modifier.padding(top = topPadding) else modifier)
            .padding(bottom = bottomPadding)
            .fillMaxSize(),
    ) {
        val imageModifier = Modifier
            .semantics { testTag = "empty-collection-background-image" }
            .fillMaxSize()
        // Both loaders get the same URL, modifier and Crop scaling. The flag only changes which
        // library loads the image and which callback reports a failure.
        if (FeatureFlags.isEnabled(FeatureFlag.Coil).value) {
            CoilImage(
                url,
                null,
                imageModifier,
                contentScale = ContentScale.Crop,
                onError = { reportBackgroundImageError(url) },
            )
        } else {
            AsyncImage(
                url,
                null,
                imageModifier,
                contentScale = ContentScale.Crop,
                onFailure = { reportBackgroundImageError(url) },
            )
        }
        val overlayModifier = Modifier.fillMaxSize()
        // Because it is drawn after the image in the same Box, the overlay covers the image. It
        // uses the landscape or portrait variant to match the URL that was chosen.
        Box(
            modifier = if (isLandscape) {
                overlayModifier.landscapeBackgroundOverlay()
            } else {
                overlayModifier.portraitBackgroundOverlay()
            },
        )
    }
}

@Composable
private fun EmptyCollectionContent(
    title: String,
    subtitle: AnnotatedString,
    ctaText: String,
    onCtaClick: () -> Unit,
    modifier: Modifier = Modifier,
    titleContentDescription: String? = null,
    subtitleContentDescription: String? = null,
) {
    // Scrolling keeps the title, subtitle and button reachable when the column is taller than the
    // space left below contentTopPadding, such as on short landscape screens.
    Column(
        modifier = modifier.verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Screen readers get titleContentDescription when it is given, and otherwise the title
        // text.
        Text(
            text = title,
            style = headingTextStyle(),
            textAlign = TextAlign.Center,
            modifier = Modifier
                .semantics { contentDescription = titleContentDescription ?: title }
                .testTag("empty-collection-heading"),
        )
        // Without a subtitleContentDescription, the description falls back to subtitle.text, which
        // keeps the characters but drops the styling spans.
        Text(
            text = subtitle,
            style = subheadingTextStyle(),
            textAlign = TextAlign.Center,
            modifier = Modifier
                .semantics { contentDescription = subtitleContentDescription ?: subtitle.text }
                .testTag("empty-collection-subheading")
                .padding(top = 12.dp, bottom = subheadingBottomPadding()),
        )
        // The button calls onCtaClick, which EmptyCollectionsScreen wires to onBackToBrowseClick.
        ButtonSecondaryDark(
            onCtaClick,
            ctaText,
            null,
            Modifier.testTag("empty-collection-button"),
        )
    }
}

/**
 * A non-empty URL is logged as an error that includes the URL, and the function returns. A null or
 * empty URL produces only a warning without it. Both messages carry the same errorCode attribute.
 */
private fun reportBackgroundImageError(imageUrl: String?) {
    if (!imageUrl.isNullOrEmpty()) {
        Log.error(
            ErrorReport().withAttributes(attributesOf("errorCode" to "EmptyContinueWatchingBackgroundImageError")),
        ) { "Failed to load empty continue watching background image. url=$imageUrl" }
        return
    }
    Log.warn(
        ErrorReport()
            .withAttributes(attributesOf("errorCode" to "EmptyContinueWatchingBackgroundImageError")),
    ) { "Failed to load empty continue watching background image." }
}
