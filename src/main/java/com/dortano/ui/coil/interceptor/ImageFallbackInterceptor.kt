package com.dortano.ui.coil.interceptor

import app.coil.ImageLoadState
import app.coil.ImageRequestData
import app.coil.imageLoadState
import coil3.intercept.Interceptor
import coil3.request.ImageResult
import coil3.request.SuccessResult

/**
 * Interceptor that handles image fallback logic for Coil image requests.
 *
 * When an image load does not return a [SuccessResult], this interceptor
 * retries the request with each fallback source in order until
 * one succeeds or all fallbacks are exhausted.
 */
internal class ImageFallbackInterceptor : Interceptor {
    override suspend fun intercept(chain: Interceptor.Chain): ImageResult {
        val data = chain.request.data
        if (data !is ImageRequestData) return chain.proceed()
        return proceedWithFallback(chain, data)
    }

    private suspend fun proceedWithFallback(
        chain: Interceptor.Chain,
        data: ImageRequestData,
    ): ImageResult {
        // Failing fast here exposes a wrong interceptor order instead of silently loading without
        // state.
        val imageState = chain.request.imageLoadState
            ?: throw IllegalStateException(
                "Request does not contain ImageLoadState, should be initialized through ImageStateInitializerInterceptor",
            )

        val initialResult = chain.proceed()

        // Fallbacks are tried only after the primary source fails, so a successful first load
        // costs one attempt.
        if (initialResult is SuccessResult) return initialResult

        // Sources are tried in list order and the loop stops at the first success; an empty list
        // skips straight to the initial result.
        for (fallbackSource in data.fallbackSources) {
            // The original data is kept in every fallback state so later stages can still see what
            // was first requested.
            val newState = ImageLoadState(
                originalImageRequestData = imageState.originalImageRequestData,
                source = fallbackSource,
                isFallbackSource = true,
            )
            // The request data stays the full original bundle; only the state records which
            // fallback is in use.
            val fallbackResult = chain.withImageLoadState(data, newState).proceed()

            if (fallbackResult is SuccessResult) return fallbackResult
        }
        // When every fallback fails, the error from the primary source is reported, not the last
        // fallback's error.
        return initialResult
    }
}
