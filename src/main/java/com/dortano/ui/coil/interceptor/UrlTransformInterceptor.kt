/*
 * Rewrites the URLs of an ImageRequestData's primary and fallback network sources for the size the
 * chain is loading at, then continues with the rewritten request. Each source's transformer key
 * picks a transformer from the injected map by class assignability, so an entry for a supertype
 * also serves its subtypes. When the request already carries an ImageLoadState, its used source is
 * updated to match. Other data passes through untouched.
 */
package com.dortano.ui.coil.interceptor

import app.coil.ImageRequestData
import app.coil.ImageSource
import app.coil.getImageLoadState
import coil3.intercept.Interceptor
import coil3.request.ImageResult
import com.dortano.ui.coil.urltransformer.UrlTransformer
import com.dortano.ui.coil.urltransformer.UrlTransformerKey
import d9.g_2
import rn0.a_2

/**
 * Interceptor that transforms image URLs based on the request size.
 *
 * This interceptor looks up the appropriate [UrlTransformer] based on the
 * [UrlTransformerKey] present on each [ImageSource.NetworkSource] and applies it
 * to the source and every fallback source.
 */
internal class UrlTransformInterceptor(
    private val urlTransformerMap: Map<Class<out UrlTransformerKey>, a_2<UrlTransformer<*>>>,
) : Interceptor {
    override suspend fun intercept(chain: Interceptor.Chain): ImageResult {
        val data: Any? = chain.request.data
        if (data !is ImageRequestData) return chain.proceed()

        val transformedData = transformRequest(chain, data)
        return transformedData.proceed()
    }

    private fun transformRequest(
        chain: Interceptor.Chain,
        data: ImageRequestData,
    ): Interceptor.Chain {
        val transformedSource = transformImageSource(data.source, chain.size)
        val transformedFallbacks =
            data.fallbackSources.map { transformImageSource(it, chain.size) }

        // Only source and fallbackSources change, and every other field of the data is kept by
        // copy.
        val newImageRequestData = data.copy(
            source = transformedSource,
            fallbackSources = transformedFallbacks,
        )

        val imageState = chain.request.getImageLoadState()
        return if (imageState != null) {
            chain.withImageLoadState(
                currentData = newImageRequestData,
                imageLoadState = imageState.copy(usedImageRequestData = newImageRequestData.source),
            )
        } else {
            chain.withRequest(
                chain
                    .request
                    .newBuilder()
                    .data(newImageRequestData)
                    .build(),
            )
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun transformImageSource(
        source: ImageSource,
        imageSize: g_2,
    ): ImageSource {
        when (source) {
            is ImageSource.NetworkSource -> {
                val transformerKey = source.transformer
                // No key, no matching map entry or a null URL leaves the URL as it was, and the
                // original key stays on the new source.
                val transformer = transformerKey?.let { findTransformer(it) } as UrlTransformer<in UrlTransformerKey>?
                return ImageSource.NetworkSource(
                    url = source.url?.let {
                        transformer?.transform(
                            it,
                            imageSize,
                            transformerKey,
                        ) ?: it
                    },
                    transformer = source.transformer,
                )
            }
        }
        // Sources other than NetworkSource are returned unchanged.
        return source
    }

    /**
     * The first matching entry in the map's iteration order wins when several classes match, and
     * get() is called only on that entry's value.
     */
    private fun findTransformer(key: UrlTransformerKey): UrlTransformer<*>? = urlTransformerMap
        .entries
        .firstOrNull { (keyInMap, _) -> keyInMap.isAssignableFrom(key::class.java) }
        ?.value
        ?.get()
}
