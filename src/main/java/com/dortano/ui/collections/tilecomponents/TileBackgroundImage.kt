/*
 * Loads a tile background through one of two image composables, chosen by the Coil feature flag,
 * and reports the outcome through a remembered load state and optional callbacks. On the Coil path
 * the request lists the fallback URLs as extra sources, plus a disk-stored copy when
 * transformations are on, and an image served from any of these counts as a failure. In both paths
 * the load state drives a semantics test tag.
 */
package com.dortano.ui.collections.tilecomponents

import android.graphics.drawable.Drawable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import coil3.asDrawable
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.image.compose.AsyncImage as GlideImage
import com.dortano.ui.image.compose.LocalImageDependencies
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.ui.size.Dimension
import app.ui.size.MaxAvailableDimension
import app.coil.AsyncImage
import app.coil.buildImageRequest
import app.coil.imageLoadState

@Composable
internal fun TileBackgroundImage(
    url: String?,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Crop,
    alignment: Alignment = Alignment.Center,
    fallbackUrls: List<String> = emptyList(),
    dimension: Dimension = MaxAvailableDimension,
    onSuccess: ((Drawable) -> Unit)? = null,
    onError: (() -> Unit)? = null,
    applyTransformations: Boolean = false,
    crossfade: Boolean = true,
) {
    // Starts as Loading on first composition and survives recomposition; each callback below
    // overwrites it, so it holds the latest outcome.
    val loadState = remember { mutableStateOf(LoadState.Loading) }

    val useCoil = FeatureFlags.isEnabled(FeatureFlag.Coil).value

    if (useCoil) {
        // Composition locals can be read only during composition, so the resources used later
        // inside onSuccess are captured here.
        val resources = LocalResources.current
        val imageDiskStorage = LocalImageDependencies.current.imageDiskStorage
        val request = ImageRequest.Builder(LocalContext.current)
            .data(
                buildImageRequest(url) {
                    // Persisted copies are only looked up when transformations are applied
                    val cachedSources = if (applyTransformations) {
                        // The lookup list is the primary URL, when it is not null, followed by
                        // fallbackUrls with duplicates removed; for example, url "u" with
                        // fallbacks ["a","a","b"] gives ["u","a","b"]. If no file is found, the
                        // result is an empty list.
                        imageDiskStorage.findExistingFile(listOfNotNull(url) + fallbackUrls.distinct())?.let { customSources(it) }.orEmpty()
                    } else {
                        emptyList()
                    }
                    // Network fallbacks come before the disk-stored copy in this list.
                    fallbackSources = networkSourcesOf(fallbackUrls) + cachedSources
                },
            )
            .crossfade(crossfade)
            .build()

        AsyncImage(
            model = request,
            contentDescription = null,
            modifier = modifier
                .semantics {
                    // Loading, Loaded and Failed each map to a distinct tag, and Failed uses the
                    // fallback tag in both branches.
                    testTag = when (loadState.value) {
                        LoadState.Loading -> "tile-background-image-loading"
                        LoadState.Loaded -> "tile-background-image-loaded"
                        LoadState.Failed -> "tile-background-image-fallback"
                    }
                }
                .fillMaxWidth(),
            onSuccess = { state ->
                val imageState = state.result.request.imageLoadState

                if (imageState != null && imageState.isFallbackSource) {
                    // An image served from a fallback source goes to onError and the fallback tag,
                    // not to onSuccess; a request with no load state is treated as a primary load.
                    loadState.value = LoadState.Failed
                    onError?.invoke()
                } else {
                    loadState.value = LoadState.Loaded
                    onSuccess?.invoke(state.result.image.asDrawable(resources))
                }
            },
            onError = {
                loadState.value = LoadState.Failed
                onError?.invoke()
            },
            alignment = alignment,
            contentScale = contentScale,
        )
    } else {
        // Only the URL and the dimension go to this loader; its success callback already supplies
        // a Drawable, so no conversion is needed.
        GlideImage(
            model = url,
            contentDescription = null,
            modifier = modifier
                .semantics {
                    testTag = when (loadState.value) {
                        LoadState.Loading -> "tile-background-image-loading"
                        LoadState.Loaded -> "tile-background-image-loaded"
                        LoadState.Failed -> "tile-background-image-fallback"
                    }
                }
                .fillMaxWidth(),
            width = dimension,
            alignment = alignment,
            contentScale = contentScale,
            onSuccess = { _, resource ->
                loadState.value = LoadState.Loaded
                onSuccess?.invoke(resource)
            },
            onFailure = { _ ->
                loadState.value = LoadState.Failed
                onError?.invoke()
            },
        )
    }
}
