/*
 * Builds a Kodein dependency module that wires up offline downloading on the media3 player.
 * createDownloadModule hands its builder to bindDownloadDependencies, which registers each binding
 * with a private provideX helper that runs when that type is first resolved. The tagged online
 * HTTP factory, downloads folder and evictor are singletons. The downloads folder and evictor are
 * also built directly by the public helpers, so the tracker and storage cache get their own
 * evictor instances rather than the bound one.
 */
package com.sky.core.player.sdk.di

import android.content.Context
import android.os.StatFs
import com.comcast.helio.offline.DownloadTracker
import com.comcast.helio.offline.OfflineLicenseManager
import com.comcast.helio.offline.OfflineLicenseManagerImpl
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.downloads.DownloadServiceImpl
import com.sky.core.player.sdk.downloads.internal.utils.DownloadTrackSelectionHelper
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerComponentFactoryCreator
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.PlaceholderDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.CacheEvictor
import androidx.media3.datasource.cache.NoOpCacheEvictor
import app.download2.DownloadCaches
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.provider
import org.kodein.di.singleton
import java.io.File

@Instrumented
internal object DownloadModule {

    /**
     * The upstream is a placeholder source, so content missing from the cache has nowhere to be
     * fetched from.
     */
    private fun createStorageCache(
        context: Context
    ): CacheDataSource.Factory = DownloadCaches.readOnlyCacheFactory(
        context,
        getDownloadsDir(context),
        newCacheEvictor(),
        PlaceholderDataSource.FACTORY
    )

    private fun bindDownloadDependencies(
        context: Context,
        builder: DI.Builder
    ) {
        builder.bind<DefaultHttpDataSource.Factory>(
            "download_online_ds_factory"
        ) with builder.singleton { provideOnlineDataSourceFactory() }

        builder.bind<File>(
            "downloads"
        ) with builder.singleton { provideDownloadsDir(context) }

        builder.bind<CacheEvictor>(
            "download_cache_evictor"
        ) with builder.singleton { provideCacheEvictor() }

        // The tracker resolves the tagged online factory, so that binding must stay registered
        // under the same tag.
        builder.bind<DownloadTracker>() with builder.singleton { provideDownloadTracker(context) }

        builder.bind<DownloadTrackSelectionHelper>() with builder.singleton { provideDownloadUtils() }

        // A provider builds a new license manager on every retrieval rather than sharing one.
        builder.bind<OfflineLicenseManager>() with builder.provider { provideOfflineLicenseManager(context) }

        builder.bind<CacheDataSource.Factory>(
            "download_storage_cache"
        ) with builder.singleton { provideStorageCache(context) }

        // A factory binding takes the File at lookup time and returns a new StatFs for that path
        // on each call.
        builder.bind<StatFs>() with builder.factory { file: File -> createStatFs(file) }
    }

    /**
     * Resolving this fails unless the container also holds a String tagged "USER_AGENT_STRING".
     */
    private fun NoArgBindingDI<*>.provideOnlineDataSourceFactory(): DefaultHttpDataSource.Factory =
        createOnlineFactory(
            instance(
                "USER_AGENT_STRING"
            )
        )

    private fun provideDownloadsDir(context: Context): File =
        getDownloadsDir(context)

    private fun provideCacheEvictor(): NoOpCacheEvictor =
        newCacheEvictor()

    /**
     * The downloads folder and evictor are created here directly, so the evictor is a separate
     * instance from the "download_cache_evictor" singleton.
     */
    private fun NoArgBindingDI<*>.provideDownloadTracker(context: Context): DownloadTracker =
        DownloadCaches.trackerFor(
            context,
            DownloadServiceImpl::class.java,
            getDownloadsDir(context),
            newCacheEvictor(),
            instance<DefaultHttpDataSource.Factory>("download_online_ds_factory")
        )

    private fun provideDownloadUtils(): DownloadTrackSelectionHelper =
        DownloadTrackSelectionHelper()

    /**
     * Builds its own HTTP factory with the same user agent instead of reusing the tagged online
     * singleton.
     */
    private fun NoArgBindingDI<*>.provideOfflineLicenseManager(context: Context): OfflineLicenseManagerImpl =
        OfflineLicenseManagerImpl(
            context,
            PlayerComponentFactoryCreator().createDefault(),
            DefaultHttpDataSource.Factory().setUserAgent(
                instance(
                    "USER_AGENT_STRING"
                )
            )
        )

    private fun provideStorageCache(context: Context): CacheDataSource.Factory =
        createStorageCache(context)

    /**
     * StatFs reads the file system that holds the given path, so the path has to exist.
     */
    private fun createStatFs(file: File): StatFs =
        StatFs(file.path)

    /**
     * Creates a new cache evictor
     * @return returns a new cache evictor instance
     */
    fun newCacheEvictor(): NoOpCacheEvictor =
        NoOpCacheEvictor()

    /**
     * Returns the downloads folder, on external storage when available
     * @param context provides an instance of Context
     * @return returns an instance of File
     */
    fun getDownloadsDir(context: Context): File =
        File(
            context.getExternalFilesDir(null) ?: context.filesDir,
            "downloads"
        )

    /**
     * Creates online data source factory
     * @param ua provides UserAgent string
     * @return returns the data source factory with the given user agent
     */
    fun createOnlineFactory(ua: String): DefaultHttpDataSource.Factory =
        DefaultHttpDataSource.Factory().setUserAgent(ua)

    /**
     * Creates DownloadModule
     * @param ctx provides an instance of Context
     * @return returns an instance of Module
     */
    fun createDownloadModule(ctx: Context) =
        DI.Module("DownloadModule-media3Player") {
            // Passes the module's own builder so all bindings land in this module.
            bindDownloadDependencies(ctx, this)
        }
}
