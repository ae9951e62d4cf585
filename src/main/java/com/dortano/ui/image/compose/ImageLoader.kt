/*
 * Declares the contract an image backend fulfils: drawing one cell of a sprite sheet, loading a
 * whole image with an optional local file, and starting a load outside composition through
 * callbacks.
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

interface ImageLoader {
    /**
     * AsyncSpriteImage calls this with the URL already run through the transformers, and index,
     * columns, rows and spriteSize pick the cell of the sheet to draw.
     */
    @Composable
    @Suppress("NonSkippableComposable")
    fun display(
        url: String,
        alternativeUrls: List<String>,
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
        fallback: ImageSource?,
        onSuccess: ((Any) -> Unit)?,
        onFailed: ((Any) -> Unit)?,
        modifier: Modifier
    )

    /**
     * Unlike display, both callbacks are required and onSuccess also receives the loaded Drawable;
     * localUrl is an optional File passed alongside the remote URL.
     */
    @Composable
    @Suppress("NonSkippableComposable")
    fun load(
        url: String,
        alternativeUrls: List<String>,
        localUrl: File?,
        cacheKey: String?,
        alignment: Alignment,
        contentScale: ContentScale,
        alpha: Float,
        colorFilter: ColorFilter?,
        placeholder: ImageSource?,
        fallback: ImageSource?,
        onSuccess: (Any, Drawable) -> Unit,
        onFailed: (Any) -> Unit,
        contentDescription: String,
        modifier: Modifier
    )

    /**
     * This one is not composable and takes a Context, so it can be called outside composition;
     * cacheKey defaults to null.
     */
    fun preload(context: Context, url: String, callbacks: ImageCallbacks?, cacheKey: String? = null)
}
