/*
 * Preloads a list of image URLs through the image loader and suspends until every preloadUrl call
 * has returned. Each URL gets its own async child inside withContext, and awaitAll joins them, so
 * an exception thrown by one child propagates and cancels the rest.
 */
package com.dortano.feature.browse.prefetch

import android.content.Context
import app.image.ImageCallbacks
import app.ui.size.Percent
import com.dortano.core.coroutines.DispatcherProvider
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import logging.Log2
import ui.image2.ImageFrameworkParams
import ui.image2.ImageLoaderImpl

class PrefetchImagesUseCaseImpl(
    private val context: Context,
    private val dispatcherProvider: DispatcherProvider,
    private val imageLoader: ImageLoaderImpl,
) : PrefetchImagesUseCase {

    override suspend fun invoke(params: PrefetchImagesUseCase.PrefetchImagesParams) {
        // An empty list returns at once, without switching dispatcher.
        if (params.imageUrls.isEmpty()) return
        // At most four images are requested at the same time
        withContext(dispatcherProvider.main().limitedParallelism(4)) {
            // The outcome of each image reaches only the log through the callbacks. invoke returns
            // Unit whether an image loaded or not.
            params.imageUrls.map { imageUrl ->
                async {
                    imageLoader.preloadUrl(
                        context = context,
                        size = Percent(100),
                        imageUrl = imageUrl,
                        params = ImageFrameworkParams(
                            callbacks = ImageCallbacks(
                                onSuccess = {
                                    Log2.debug(tag = "PDP") {
                                        "Image prefetched: $imageUrl"
                                    }
                                },
                                onFailure = {
                                    Log2.debug(tag = "PDP") {
                                        "Unable to prefetch image: $imageUrl"
                                    }
                                },
                            ),
                        ),
                    )
                }
            }.awaitAll()
        }
    }
}
