/*
 * Draws a genre tile as a square, circle-clipped image area above a centered title of at most two
 * lines. Two background images are stacked: the unfocused one loads under a circular loading
 * placeholder, and the focused one is drawn over it with an alpha that the click indication sets.
 * When the tile is focused and live, a rotated live badge appears and the live label is added to
 * the tile's single content description. Image load failures go to reportImageLoadError, which
 * logs one of two error codes.
 */
package synetra

import android.graphics.drawable.Drawable
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.dortano.ui.collections.tilecomponents.TileBackgroundImage
import com.dortano.ui.design.AlphaIndication
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable as labelComposable
import app.report.ErrorReport
import logging.Log
import logging.MarkerFactory
import app.placeholder.placeholder as loadingPlaceholder
import responsive.responsiveValue as responsiveTextStyle
import app.tiles3.GenreTileUiModel

@Composable
public fun GenreTile(
    model: GenreTileUiModel,
    isFocused: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
): Unit {
    val interactionSource = remember { MutableInteractionSource() }
    // Starts at 0, so the focused image stays invisible until the indication reports an alpha.
    val secondaryImageAlpha = remember { mutableFloatStateOf(0f) }
    // The click indication drives the alpha of the focused background image
    val indication = remember { AlphaIndication { alpha -> secondaryImageAlpha.floatValue = alpha } }
    val title = model.title.orEmpty()
    val liveLabel = ", " + labelComposable(LabelStringIds.liveBadge)
    // For example, a focused live tile titled "Jazz" is announced as "Jazz, " plus the live badge
    // label; otherwise only the title is announced.
    val contentDescription = title + (if (isFocused && model.isLive) liveLabel else "")
    // Stays true until the unfocused image loads, and the placeholder below reads it on each draw.
    val primaryImageVisible = remember { mutableStateOf(value = true) }
    // clearAndSetSemantics replaces the children's semantics, so the title Text is not announced
    // separately from contentDescription.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clickable(interactionSource = interactionSource, indication = indication, onClick = onClick)
            .clearAndSetSemantics { this.contentDescription = contentDescription },
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // BoxWithConstraints exposes maxWidth, which sizes the live badge in GenreTileContent.
        BoxWithConstraints(
            modifier = Modifier
                .padding(bottom = 8.dp)
                .aspectRatio(1f)
                .loadingPlaceholder(CircleShape) { primaryImageVisible.value },
            contentAlignment = Alignment.Center,
        ) { GenreTileContent(model, isFocused, primaryImageVisible, secondaryImageAlpha) }
        val titleStyle = responsiveTextStyle(Theme.typography.titleSmall, Theme.typography.titleMedium)
        // Automatic hyphenation lets long titles break inside words before the two-line ellipsis
        // applies.
        Text(
            text = model.title.orEmpty(),
            color = Theme.colorScheme.text.primary,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = titleStyle.copy(hyphens = Hyphens.Auto),
        )
    }
}

@Composable
private fun BoxWithConstraintsScope.GenreTileContent(
    model: GenreTileUiModel,
    isFocused: Boolean,
    primaryImageVisible: MutableState<Boolean>,
    secondaryImageAlpha: MutableFloatState,
): Unit {
    // Only this image's success clears the placeholder, so a failed unfocused image leaves the
    // placeholder visible.
    TileBackgroundImage(
        url = model.backgroundImageUrl.unfocused,
        modifier = Modifier.clip(CircleShape),
        // Hides the loading placeholder once the image is shown
        onSuccess = { _: Drawable -> primaryImageVisible.value = false },
        onError = { reportImageLoadError(model.backgroundImageUrl.unfocused, model.id.value, false) },
    )
    // Drawn after the unfocused image, so it sits on top and fades in and out with
    // secondaryImageAlpha.
    TileBackgroundImage(
        url = model.backgroundImageUrl.focused,
        modifier = Modifier
            .graphicsLayer { alpha = secondaryImageAlpha.floatValue }
            .clip(CircleShape),
        onError = { reportImageLoadError(model.backgroundImageUrl.focused, model.id.value, true) },
    )
    if (isFocused && model.isLive) CollectionDynamicLiveBadge(maxWidth, rotated = true)
}

/**
 * focusedImage and tileId appear only in the log message and tell the two images of a tile apart.
 */
private fun reportImageLoadError(
    url: String?,
    tileId: String,
    focusedImage: Boolean,
): Unit {
    // A null or empty URL is logged as not found, with the Clip dependency and no URL. The early
    // return keeps each failure down to a single report.
    if (url.isNullOrEmpty()) {
        Log.info(
            ErrorReport(dependency = ErrorReport.Dependency.Clip)
                .withMarker(MarkerFactory.create("errorCode" to "GenreRoundedTileBackgroundImageNotFound")),
        ) { "Failed to load genre rounded tile background image. focusedImage=$focusedImage, tileId=$tileId" }
        return
    }
    Log.info(
        ErrorReport()
            .withMarker(MarkerFactory.create("errorCode" to "GenreRoundedTileBackgroundImageError")),
    ) { "Failed to load genre rounded tile background image. focusedImage=$focusedImage, url=$url, tileId=$tileId" }
}
