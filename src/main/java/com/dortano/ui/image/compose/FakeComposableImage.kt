/*
 * Implements ImageLoader without loading any image. Both composables emit only an empty Box that
 * carries the caller's modifier, and preload returns at once. Nothing is fetched or cached.
 */
package com.dortano.ui.image.compose

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import app.image.ImageCallbacks
import java.io.File

@Suppress("EmptyFunctionBlock", "LongParameterList")
internal class FakeComposableImage : ImageLoader {
    /**
     * Ignores url, fallbackUrls, file, placeholder and error, and never calls onSuccess or
     * onFailed, so callers relying on those callbacks never get a result.
     */
    @Composable
    override fun load(
        url: String,
        fallbackUrls: List<String>,
        file: File?,
        cacheKey: String?,
        alignment: Alignment,
        contentScale: ContentScale,
        alpha: Float,
        colorFilter: ColorFilter?,
        placeholder: ImageSource?,
        error: ImageSource?,
        onSuccess: (Any, Drawable) -> Unit,
        onFailed: (Any) -> Unit,
        contentDescription: String,
        modifier: Modifier,
    ) {
        // Passing the modifier through keeps the same size, padding and position a real image
        // would take in the layout.
        androidx.compose.foundation.layout.Box(modifier)
    }

    /**
     * The sprite arguments (index, columns, rows, spriteSize) have no effect, and the optional
     * callbacks are never invoked.
     */
    @Composable
    override fun display(
        url: String,
        fallbackUrls: List<String>,
        cacheKey: String?,
        alignment: Alignment,
        contentScale: ContentScale,
        alpha: Float,
        index: Int,
        columns: Int,
        rows: Int,
        spriteSize: Int,
        colorFilter: ColorFilter?,
        placeholder: ImageSource?,
        error: ImageSource?,
        onSuccess: ((Any) -> Unit)?,
        onFailed: ((Any) -> Unit)?,
        modifier: Modifier,
    ) {
        androidx.compose.foundation.layout.Box(modifier)
    }

    override fun preload(
        context: Context,
        url: String,
        callbacks: ImageCallbacks?,
        cacheKey: String?,
    ) {
        // This is a fake implementation, so we don't need to do anything here
    }
}
