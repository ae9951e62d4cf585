package com.sky.core.player.sdk.di

import android.content.Context
import android.os.StatFs
import com.comcast.helio.offline.DownloadTracker
import com.comcast.helio.offline.OfflineLicenseManager
import com.comcast.helio.offline.OfflineLicenseManagerImpl
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.downloads.DownloadServiceImpl
import com.sky.core.player.sdk.downloads.internal.utils.TrackSelectionHelper
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerComponentFactoryCreator
import e4.o_2
import e4.v_2
import f4.c_2
import f4.d_2
import f4.q_2
import app.download2.b_2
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
     * Each call builds its own evictor, so a second cache made here would not share eviction state
     * with the first.
     */
    private fun createStorageCache(
        context: Context
    ): c_2.c_3 = b_2.h(
        context,
        getDownloadsDir(context),
        newCacheEvictor(),
        v_2.FACTORY
    )

    private fun bindDownloadDependencies(
        context: Context,
        builder: DI.Builder
    ) {
        builder.bind<o_2.b_2>(
            "download_online_ds_factory"
        ) with builder.singleton { provideOnlineDataSourceFactory() }

        builder.bind<File>(
            "downloads"
        ) with builder.singleton { provideDownloadsDir(context) }

        builder.bind<d_2>(
            "download_cache_evictor"
        ) with builder.singleton { provideCacheEvictor() }

        builder.bind<DownloadTracker>() with builder.singleton { provideDownloadTracker(context) }

        builder.bind<TrackSelectionHelper>() with builder.singleton { provideDownloadUtils() }

        // Unlike the other bindings, this is a provider: every lookup builds a new
        // OfflineLicenseManagerImpl and a new data source factory.
        builder.bind<OfflineLicenseManager>() with builder.provider { provideOfflineLicenseManager(context) }

        builder.bind<c_2.c_3>(
            "download_storage_cache"
        ) with builder.singleton { provideStorageCache(context) }

        // Factory keyed by File: each lookup builds a new StatFs for that file's path, so the
        // figures reflect the moment of the call.
        builder.bind<StatFs>() with builder.factory { file: File -> createStatFs(file) }
    }

    /**
     * Needs a String bound under the tag "USER_AGENT_STRING" in the same container. Without it,
     * lookup fails when this singleton is first resolved.
     */
    private fun NoArgBindingDI<*>.provideOnlineDataSourceFactory(): o_2.b_2 =
        createOnlineFactory(
            instance(
                "USER_AGENT_STRING"
            )
        )

    /**
     * The singleton fixes the folder at first lookup, even if external storage later becomes
     * available or goes away.
     */
    private fun provideDownloadsDir(context: Context): File =
        getDownloadsDir(context)

    private fun provideCacheEvictor(): q_2 =
        newCacheEvictor()

    /**
     * The tracker gets a new evictor from newCacheEvictor(), not the singleton bound as
     * "download_cache_evictor", so the two never share state.
     */
    private fun NoArgBindingDI<*>.provideDownloadTracker(context: Context): DownloadTracker =
        b_2.g(
            context,
            DownloadServiceImpl::class.java,
            getDownloadsDir(context),
            newCacheEvictor(),
            instance<o_2.b_2>("download_online_ds_factory")
        )

    private fun provideDownloadUtils(): TrackSelectionHelper =
        TrackSelectionHelper()

    private fun NoArgBindingDI<*>.provideOfflineLicenseManager(context: Context): OfflineLicenseManagerImpl =
        OfflineLicenseManagerImpl(
            context,
            PlayerComponentFactoryCreator().createDefault(),
            o_2.b_2().setUserAgent(
                instance(
                    "USER_AGENT_STRING"
                )
            )
        )

    private fun provideStorageCache(context: Context): c_2.c_3 =
        createStorageCache(context)

    private fun createStatFs(file: File): StatFs =
        StatFs(file.path)

    /**
     * Creates a new cache evictor
     * @return returns a new cache evictor instance
     */
    fun newCacheEvictor(): q_2 =
        q_2()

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
    fun createOnlineFactory(ua: String): o_2.b_2 =
        o_2.b_2().setUserAgent(ua)

    /**
     * Creates DownloadModule
     * @param ctx provides an instance of Context
     * @return returns an instance of Module
     */
    fun createDownloadModule(ctx: Context) =
        DI.Module("DownloadModule-media3Player") {
            bindDownloadDependencies(ctx, this)
        }
}
