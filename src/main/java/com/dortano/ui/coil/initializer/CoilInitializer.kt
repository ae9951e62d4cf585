/*
 * Sets up image loading when initialize runs: the lambda given to e0_2.d builds, from its context,
 * a loader builder carrying the analytics listener. It also builds a componentRegistry that
 * receives the call and fetcher factories, CacheKeyMapper, three fixed interceptors, every
 * injected fetcher, mapper, keyer, decoder and interceptor, and then CacheSignatureInterceptor.
 * The registry's p() result goes to the builder, and the builder's e() result is the lambda's
 * value.
 */
package com.dortano.ui.coil.initializer

import app.appinfo.FlaggedLabel
import coil3.compose.o_2
import coil3.decode.k_2
import coil3.e0_2
import coil3.fetch.Fetcher
import coil3.h_2
import coil3.i0_2
import coil3.intercept.d_2
import coil3.key.Keyer
import coil3.map.Mapper
import coil3.request.g_2
import coil3.t_2
import com.dortano.ui.coil.interceptor.CacheSignatureInterceptor
import com.dortano.ui.coil.interceptor.ImageFallbackInterceptor
import com.dortano.ui.coil.interceptor.ImageStateInitializerInterceptor
import com.dortano.ui.coil.interceptor.UrlTransformInterceptor
import app.feature.Feature
import app.imageloading.CoilAnalyticsListener
import app.coil.CacheKeyMapper
import app.coil.ImageRequestData
import app.logging.TimberLogger
import app.network2.HttpClientProvider
import okhttp3.Call
import app.startup.Initializer
import kotlin.reflect.KClass

public class CoilInitializer(
    private val buildInfo: FlaggedLabel,
    private val imageLoadEventListener: CoilAnalyticsListener,
    private val okHttpClientFactory: HttpClientProvider,
    private val imageUrlTransformerInterceptor: UrlTransformInterceptor,
    private val imageFallbackInterceptor: ImageFallbackInterceptor,
    private val coilInterceptors: Set<d_2>,
    private val coilDecoders: Set<k_2.a_2>,
    private val coilMappers: Map<Class<*>, @JvmSuppressWildcards Mapper<*, *>>,
    private val coilKeyers: Map<Class<*>, @JvmSuppressWildcards Keyer<*>>,
    private val coilFetchers: Map<Class<*>, @JvmSuppressWildcards Fetcher.Factory<*>>,
) : Initializer {
    @Suppress("UNCHECKED_CAST")
    override fun initialize() {
        e0_2.d { context ->
            val imageLoaderBuilder = o_2.c(
                g_2.a(t_2.a_2(context), true),
                true,
            ).j(imageLoadEventListener)

            val componentRegistry = h_2.a_2()
                .j(
                    c9.e_2.l(
                        callFactory = { createCallFactory() },
                        concurrentRequestStrategy = { createNetworkFetcher() },
                    ),
                    i0_2::class,
                )
                .g(CacheKeyMapper(), ImageRequestData::class)
                .i(ImageStateInitializerInterceptor())
                .i(imageUrlTransformerInterceptor)
                .i(imageFallbackInterceptor)
            // The maps key each component by Class<*>, which loses the link to the value's type,
            // so each entry's key must be the type its fetcher, mapper or keyer handles.
            coilFetchers.forEach { (type, fetcher) ->
                componentRegistry.j(
                    fetcher as Fetcher.Factory<Any>,
                    type.kotlin as KClass<Any>,
                )
            }
            coilMappers.forEach { (type, mapper) ->
                componentRegistry.g(
                    mapper as Mapper<Any, Any>,
                    type.kotlin as KClass<Any>,
                )
            }
            coilKeyers.forEach { (type, keyer) ->
                componentRegistry.k(
                    keyer as Keyer<Any>,
                    type.kotlin as KClass<Any>,
                )
            }
            coilDecoders.forEach(componentRegistry::h)
            coilInterceptors.forEach(componentRegistry::i)
            // This is passed to i after every injected interceptor, so it is always the last
            // interceptor given here.
            componentRegistry.i(CacheSignatureInterceptor())

            imageLoaderBuilder.i(componentRegistry.p())
            // The logger is passed to n only when buildInfo.isEnabled is true; otherwise n is
            // never called.
            if (buildInfo.isEnabled) imageLoaderBuilder.n(TimberLogger())

            imageLoaderBuilder.e()
        }
    }

    /**
     * Each call asks okHttpClientFactory for a default client built for Feature.ImageLoading.
     */
    private fun createCallFactory(): Call.Factory {
        return okHttpClientFactory.buildDefaultClient(Feature.ImageLoading)
    }

    private fun createNetworkFetcher(): coil3.network.c_2 {
        return coil3.network.i_2()
    }
}
