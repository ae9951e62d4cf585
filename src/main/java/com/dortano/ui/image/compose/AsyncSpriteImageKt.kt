package com.dortano.ui.image.compose

import android.net.Uri
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import app.ui.size.Dimension

/**
 * Loads and displays a sprite image asynchronously from the specified [url].
 *
 * This composable supports sprite sheet rendering using [index], [columns], [rows], and [spriteSize].
 *
 * @param url The URL of the sprite image.
 * @param cacheKey The cache key for the image.
 * @param index The index of the sprite to display.
 * @param columns The number of columns in the sprite sheet.
 * @param rows The number of rows in the sprite sheet.
 * @param spriteSize The size of each sprite cell.
 * @param modifier Optional [Modifier] for layout customization.
 * @param dimension Optional [Dimension] to apply size/quality/format URL transformations.
 * @param alignment Alignment of the image within its bounds.
 * @param contentScale Scaling mode for the image.
 * @param alpha Opacity of the image.
 * @param alternativeUrls Further URLs handed to the image loader.
 * @param colorFilter Optional [ColorFilter] to apply color tint or effects.
 * @param placeholder Optional placeholder shown while loading.
 * @param fallback Optional fallback shown on error.
 * @param onSuccess Optional callback for successful load.
 * @param onFailed Optional callback for failed load.
 */
@Composable
@Suppress("NonSkippableComposable")
public fun AsyncSpriteImage(
    url: String,
    cacheKey: String,
    index: Int,
    columns: Int,
    rows: Int,
    spriteSize: Int,
    modifier: Modifier = Modifier,
    dimension: Dimension? = null,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
    alpha: Float = 1f,
    alternativeUrls: List<String> = emptyList(),
    colorFilter: ColorFilter? = null,
    placeholder: ImageSource? = null,
    fallback: ImageSource? = null,
    onSuccess: ((Any) -> Unit)? = null,
    onFailed: ((Any) -> Unit)? = null
) {
    // In inspection mode a static preview is shown instead of loading the image.
    if (LocalInspectionMode.current) {
        // The placeholder takes priority over the fallback in the static preview, mirroring what a
        // real load would show first.
        if (placeholder != null) {
            PreviewResourceOrDrawable(placeholder, cacheKey, modifier)
        } else if (fallback != null) {
            PreviewResourceOrDrawable(
                loading = fallback,
                contentDescription = cacheKey,
                modifier = modifier
            )
        } else {
            // With neither source given, the sprite index is drawn as text so each cell stays
            // distinguishable; indexes below 10 get the larger of the two font sizes.
            Text(
                modifier = modifier.fillMaxWidth(),
                text = index.toString(),
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = TextStyle(color = Color.Magenta, fontSize = (if (index < 10) 82 else 41).sp)
            )
        }
    } else {
        val dependencies = LocalImageDependencies.current
        // A numeric last path segment marks a URL with an id group.
        val id = Uri.parse(url)?.lastPathSegment?.toIntOrNull()
        val hasIdGroup = id != null
        // Without a dimension the URL is used as given, so no size, quality or format transform is
        // applied.
        val imageUrl = if (dimension == null) {
            url
        } else {
            // The transformers come from the current LocalImageDependencies, so the resulting URL
            // depends on which implementation is provided.
            getSizeAndQualityAndFormatUrl(
                model = url,
                width = dimension,
                hasSegmentId = hasIdGroup,
                imageSizeUrlTransformer = dependencies.sizeUrlTransformer,
                imageQualityUrlTransformer = dependencies.qualityUrlTransformer,
                imageFormatUrlTransformer = dependencies.formatUrlTransformer
            ) ?: url
        }
        // The sprite arguments are forwarded unchanged; picking the cell from index, columns, rows
        // and spriteSize is left to the loader.
        dependencies.image.display(
            url = imageUrl,
            alternativeUrls = alternativeUrls,
            cacheKey = cacheKey,
            index = index,
            columns = columns,
            rows = rows,
            spriteSize = spriteSize,
            alignment = alignment,
            contentScale = contentScale,
            alpha = alpha,
            colorFilter = colorFilter,
            placeholder = placeholder,
            fallback = fallback,
            onSuccess = onSuccess,
            onFailed = onFailed,
            modifier = modifier
        )
    }
}
