/*
 * Wires thumbnail loading into a Kodein module: asking for a ThumbnailManager with
 * ThumbnailManagerImpl.Args resolves a ThumbnailLoader, which picks a strategy by playback type
 * and wraps it in a cache from ThumbnailCacheFactory. For streamed playback, an OkHttp client with
 * a disk cache under the app cache directory feeds a SpriteSheetLoader. That loader's downloader
 * uses the shared BitmapProvider and a request cache that may limit concurrency. Offline playback
 * reads from the DownloadTracker cache when one is bound. Most bindings are factories, so each
 * manager gets its own loader chain, while the bitmap provider is a singleton.
 */
package com.sky.core.player.sdk.di

import android.content.Context
import android.graphics.Bitmap
import com.sky.core.player.sdk.common.ovp.PlaybackType
import com.sky.core.player.sdk.thumbnails.AndroidBitmapProvider
import com.sky.core.player.sdk.thumbnails.BitmapProvider
import com.sky.core.player.sdk.thumbnails.BitmapWrappingStrategy
import com.sky.core.player.sdk.thumbnails.CachingThumbnailProvider
import com.sky.core.player.sdk.thumbnails.CloseableRequestCache
import com.sky.core.player.sdk.thumbnails.ConcurrencyLimitedRequestCache
import com.sky.core.player.sdk.thumbnails.DownloadThumbnailStrategy
import com.sky.core.player.sdk.thumbnails.LoggingBitmapDecoder
import com.sky.core.player.sdk.thumbnails.NoOpThumbnailStrategy
import com.sky.core.player.sdk.thumbnails.OkHttpBitmapDownloader
import com.sky.core.player.sdk.thumbnails.SharedAccessLogic
import com.sky.core.player.sdk.thumbnails.SharedAccessLogicImpl
import com.sky.core.player.sdk.thumbnails.SharedBitmapDownloaderImpl
import com.sky.core.player.sdk.thumbnails.SpriteSheetLoader
import com.sky.core.player.sdk.thumbnails.ThumbnailCache
import com.sky.core.player.sdk.thumbnails.ThumbnailCacheFactory
import com.sky.core.player.sdk.thumbnails.ThumbnailLoader
import com.sky.core.player.sdk.thumbnails.ThumbnailManager
import com.sky.core.player.sdk.thumbnails.ThumbnailManagerImpl
import com.comcast.helio.offline.DownloadTracker
import kotlinx.coroutines.CoroutineScope
import logging.Logger
import okhttp3.Cache
import okhttp3.OkHttpClient
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindings.BindingDI
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.instanceOrNull
import org.kodein.di.provider
import org.kodein.di.singleton
import java.io.File
import java.io.IOException

/**
 * DI module responsible for thumbnail loading.
 * [ThumbnailManager] is bound as a factory which accepts [ThumbnailManagerImpl.Args] as an argument.
 *
 * @see ThumbnailManager
 */
object ThumbnailDiModule {

    /**
     * Bound as a singleton below, so every downloader and caching provider decodes through this
     * one logging wrapper around AndroidBitmapProvider.
     */
    private fun createThumbnailHelper(): LoggingBitmapDecoder {
        return LoggingBitmapDecoder(AndroidBitmapProvider())
    }

    /**
     * Takes the OkHttp client and error callback from the args. The request-sharing logic is
     * resolved through the tagged network factory with the same HttpClientConfig, so its
     * concurrency limit follows that config.
     */
    private fun BindingDI<Any>.createNetworkSource(args: ThumbnailDownloadAccess): SharedBitmapDownloaderImpl {
        val bitmapDownloader = OkHttpBitmapDownloader(
            args.sharedAccessLogicArgs.okHttpClient,
            instance<BitmapProvider>(),
            args.onThumbnailDownloadError,
        )
        return SharedBitmapDownloaderImpl(
            bitmapDownloader,
            instance<HttpClientConfig, SharedAccessLogic<String, Bitmap>>(
                tag = "network_shared_access_logic",
                arg = args.sharedAccessLogicArgs,
            ),
        )
    }

    /**
     * Wraps the async coroutine scope in a new SharedAccessLogicImpl; it is used by the provider
     * binding, so it runs once per resolve.
     */
    private fun NoArgBindingDI<Any>.createCoroutineScope(): SharedAccessLogicImpl<String, Bitmap> {
        val coroutineScope = instance<CoroutineScope>("ASYNC_COROUTINE_SCOPE")
        return SharedAccessLogicImpl(coroutineScope)
    }

    /**
     * Chooses the request cache for one client config, and its close callback deletes that
     * client's disk cache. For example, a limit of 4 gives a ConcurrencyLimitedRequestCache built
     * with 4, while a null limit gives a plain CloseableRequestCache.
     */
    private fun BindingDI<Any>.createThumbnailConfig(args: HttpClientConfig): CloseableRequestCache<String, Bitmap> {
        val onClose = { closeDiskCache(args) }
        val limit = args.concurrentRequestLimit
        // a concurrent request limit provides a ConcurrencyLimitedRequestCache
        return if (limit != null) {
            ConcurrencyLimitedRequestCache(limit, instance<CoroutineScope>("ASYNC_COROUTINE_SCOPE"), onClose)
        } else {
            CloseableRequestCache(instance<CoroutineScope>("ASYNC_COROUTINE_SCOPE"), onClose)
        }
    }

    /**
     * A client without an OkHttp cache leaves nothing to delete. An IOException from delete is
     * logged as a warning and not rethrown, so an I/O failure while closing does not propagate.
     */
    private fun closeDiskCache(args: HttpClientConfig) {
        val log = Logger(ThumbnailLoader::class.java.simpleName)
        try {
            log.i { "Close disk thumbnail cache" }
            val cache: Cache? = args.okHttpClient.cache
            cache?.delete()
        } catch (e: IOException) {
            log.w(e) { "Problem closing thumbnail disk cache" }
        }
    }

    /**
     * Resolves the loader through the ThumbnailLoader factory with the same args, so each manager
     * gets a fresh loader chain built for its playback type.
     */
    private fun BindingDI<Any>.createThumbnailManager(args: ThumbnailManagerImpl.Args): ThumbnailManagerImpl {
        val configuration = args.thumbnailConfiguration
        val thumbnailLoader = instance<ThumbnailManagerImpl.Args, ThumbnailLoader>(arg = args)
        return ThumbnailManagerImpl(
            args.playbackType,
            configuration,
            thumbnailLoader,
        )
    }

    private fun BindingDI<Any>.createThumbnailSource(args: ThumbnailManagerImpl.Args): ThumbnailCache {
        // The delegate resolves the context lazily, on first read, which happens when the cache
        // directory is built.
        val applicationContext by di.instance<Context>("APPLICATION_CONTEXT")
        val cacheSize = args.thumbnailConfiguration.cacheSizeBytes
        // disk cache is capped at 500 MiB
        val cacheSizeBytes = 524_288_000L.coerceAtMost(cacheSize.toLong())
        val okHttpArgs = OkHttpClientArgs(
            File(applicationContext.cacheDir, "thumbnail-cache"),
            cacheSizeBytes,
        )
        // The cache directory and size go in as the factory argument of the tagged client binding.
        val okHttpClient = instance<OkHttpClientArgs, OkHttpClient>("CACHING_OKHTTP_CLIENT", okHttpArgs)

        val spriteSheetLoader: ThumbnailLoader = when {
            args.playbackType == PlaybackType.Download -> {
                // If no DownloadTracker is bound or it has no cache, thumbnails are skipped
                // through NoOpThumbnailStrategy instead of failing.
                val downloadCache = instanceOrNull<DownloadTracker>()?.cache
                if (downloadCache != null) {
                    DownloadThumbnailStrategy(
                        downloadCache,
                        instance<SharedAccessLogic<String, Bitmap>>("download_shared_access_logic"),
                    )
                } else {
                    NoOpThumbnailStrategy()
                }
            }
            PlaybackType.isLive(args.playbackType) -> {
                // Live playback passes the configured concurrency limit, so its downloads may get
                // a ConcurrencyLimitedRequestCache; other streamed playback passes null below and
                // gets no limit.
                val asLimited = args.thumbnailConfiguration.concurrentRequestLimit
                val downloadAccess = createNetworkRequest(args, HttpClientConfig(okHttpClient, asLimited))
                val bitmapLoader = instance<ThumbnailDownloadAccess, SpriteSheetLoader>(arg = downloadAccess)
                BitmapWrappingStrategy(bitmapLoader)
            }
            else -> {
                val downloadAccess = createNetworkRequest(args, HttpClientConfig(okHttpClient, null))
                val bitmapLoader = instance<ThumbnailDownloadAccess, SpriteSheetLoader>(arg = downloadAccess)
                val bitmapProvider = instance<BitmapProvider>()
                CachingThumbnailProvider(bitmapLoader, bitmapProvider)
            }
        }

        // The configured cache size goes in uncapped, together with another download shared-access
        // instance.
        return ThumbnailCacheFactory.createCache(
            spriteSheetLoader,
            cacheSize,
            instance<SharedAccessLogic<String, Bitmap>>("download_shared_access_logic"),
        )
    }

    private fun createNetworkRequest(args: ThumbnailManagerImpl.Args, it: HttpClientConfig) =
        ThumbnailDownloadAccess(it, args.onThumbnailDownloadError)

    fun buildModule(): DI.Module = DI.Module("ThumbnailModule-media3Player") {
        bind<ThumbnailLoader>() with factory { args: ThumbnailManagerImpl.Args -> createThumbnailSource(args) }
        bind<BitmapProvider>() with singleton { createThumbnailHelper() }
        bind<SpriteSheetLoader>() with factory { args: ThumbnailDownloadAccess -> createNetworkSource(args) }
        // A provider binding, so every resolve yields a new SharedAccessLogicImpl and the download
        // strategy and cache factory above each get their own.
        bind<SharedAccessLogic<String, Bitmap>>(tag = "download_shared_access_logic") with provider {
            createCoroutineScope()
        }
        // A factory keyed by HttpClientConfig, so each call creates a new request cache tied to
        // that client's disk cache.
        bind<SharedAccessLogic<String, Bitmap>>(tag = "network_shared_access_logic") with factory { args: HttpClientConfig ->
            createThumbnailConfig(args)
        }
        bind<ThumbnailManager>() with factory { args: ThumbnailManagerImpl.Args -> createThumbnailManager(args) }
    }
}
