/*
 * Gives each loadable request a single ImageRequestData form and attaches a starting
 * ImageLoadState before passing it down the chain. Typed data passes through as it is. A string
 * that parses as an HTTP(S) URL becomes a network source with the default URL transformer and no
 * fallbacks. Anything else proceeds unchanged and carries no state. ImageFallbackInterceptor
 * throws when that state is missing, so this interceptor has to run before it.
 */
package com.dortano.ui.coil.interceptor

import app.coil.DefaultUrlTransformer
import app.coil.ImageLoadState
import app.coil.ImageRequestData
import app.coil.ImageSource
import coil3.intercept.Interceptor
import coil3.request.ImageResult
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Interceptor that initializes the [ImageLoadState] for image requests.
 *
 * Plain URL strings are wrapped into [ImageRequestData] so that later
 * interceptors can work with a single representation.
 */
internal class ImageStateInitializerInterceptor : Interceptor {
    override suspend fun intercept(chain: Interceptor.Chain): ImageResult {
        val data: Any? = chain.request.data
        val originalData: ImageRequestData = when (data) {
            is ImageRequestData -> {
                data
            }

            is String -> {
                // A string such as "photo.png" parses to null here, so the request falls through
                // to the plain proceed below.
                data.toHttpUrlOrNull()?.let { _ ->
                    ImageRequestData(
                        source = ImageSource.Network(
                            url = data,
                            urlTransformerKey = DefaultUrlTransformer,
                        ),
                        fallbackSources = emptyList(),
                    )
                }
            }

            else -> {
                null
            }
        } ?: return chain.proceed()

        // The state records the primary source with isFallbackSource false, and the fallback
        // retries replace it with one marked true.
        val newState = ImageLoadState(
            originalImageRequestData = originalData,
            source = originalData.source,
            isFallbackSource = false,
        )
        val updatedChain = chain.withImageLoadState(originalData, newState)
        return updatedChain.proceed()
    }
}
