/*
 * Registers the Kodein bindings for thumbnail loading and networking. The two factory bindings
 * build a new BitmapDownloader or ThumbnailLoader on each request, taking their dependencies from
 * the container; the downloader also uses the coroutine scope tagged "ASYNC_COROUTINE_SCOPE".
 * NetworkApi is a singleton, so its device context and HTTP client are resolved once, when it is
 * first requested.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.addon.networkLayer.NativeNetworkApi
import com.sky.core.player.sdk.addon.networkLayer.NetworkApi
import com.sky.core.player.sdk.data.DeviceContextArgs
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.singleton
import thumbnail.BitmapDownloader
import thumbnail.BitmapDownloaderFactory
import thumbnail.ThumbnailLoader
import thumbnail.ThumbnailLoaderFactory

/**
 * @suppress
 * This module provides the SDK CDN and networking dependencies which include:
 *  - BitmapDownloaderFactory and ThumbnailLoaderFactory instances.
 *  - NetworkApi instance, backed by a NativeNetworkApi that uses the caching OkHttp client.
 * */
internal object CdnServiceModule : Module {

    /**
     * Each call builds a new DI.Module; both factory lambdas ignore their Any argument, so callers
     * may pass any value.
     */
    override fun module(): DI.Module = DI.Module("CdnServiceModule", init = {

        bind<BitmapDownloaderFactory>() with factory { _: Any ->
            BitmapDownloader(
                instance(),
                instance(),
                instance(tag = "ASYNC_COROUTINE_SCOPE"),
                instance()
            )
        }

        bind<ThumbnailLoaderFactory>() with factory { _: Any ->
            ThumbnailLoader(
                instance()
            )
        }

        bind<NetworkApi>() with singleton {
            // Both dependencies are requested with an argument: the device context with
            // DeviceContextArgs built from the application context and configuration, and the
            // client tagged "CACHING_OKHTTP_CLIENT" with a default OkHttpClientArgs.
            NativeNetworkApi(
                deviceContext = instance(arg = DeviceContextArgs(
                    applicationContext = instance(tag = "APPLICATION_CONTEXT"),
                    configuration = instance()
                )),
                httpClient = instance(
                    tag = "CACHING_OKHTTP_CLIENT",
                    arg = OkHttpClientArgs()
                )
            )
        }
    })
}
