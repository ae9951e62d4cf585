/*
 * Singleton entry point that forwards both registration calls and both properties to one
 * CoreSDKImpl delegate. The delegate builds each injector through createInjector, which also
 * stores that injector in DIProvider.kodein. Because the delegate's network stats provider reads
 * DIProvider::kodein, it sees whichever injector was published last.
 */
package com.sky.core.player.sdk.core

import android.content.Context
import androidx.annotation.MainThread
import com.sky.core.player.sdk.data.Configuration
import com.sky.core.player.sdk.di.CoreInjector
import com.sky.core.player.sdk.di.CoreInjectorImpl
import deviceid.UniqueDeviceIdProviderImpl
import integration.VideoPlatformIntegrationProvider

object CoreSDKV2 : ICoreSDK {
    const val VersionName: String = "51.6.1"

    /**
     * Created once with this object, so every injector it builds is handed the same lazy device
     * id.
     */
    private val delegate = CoreSDKImpl(
        factory = ::createInjector,
        uniqueDeviceIdProvider = UniqueDeviceIdProviderImpl(),
        provideDiWhenReady = DIProvider::kodein,
    )

    @MainThread
    private fun createInjector(
        applicationContext: Context,
        lazyUniqueDeviceId: Lazy<String>,
    ): CoreInjector {
        val injectorImpl = CoreInjectorImpl(applicationContext, lazyUniqueDeviceId = lazyUniqueDeviceId)
        // This replaces any earlier container, so after a registration call DIProvider points to
        // the newest injector.
        DIProvider.kodein = injectorImpl
        return injectorImpl
    }

    override suspend fun registerPlayerEngine(
        applicationContext: Context,
        configuration: Configuration,
    ): Result<RegisteredEngineSDK> {
        return delegate.registerPlayerEngine(applicationContext, configuration)
    }

    override suspend fun register(
        applicationContext: Context,
        configuration: Configuration,
        videoPlatformIntegrationProvider: VideoPlatformIntegrationProvider,
    ): Result<RegisteredControllerSDK> {
        return delegate.register(applicationContext, configuration, videoPlatformIntegrationProvider)
    }

    @Suppress("unused") // public api
    override val networkStatsProvider: NetworkStatsProvider
        get() = delegate.networkStatsProvider

    override val uniqueDeviceId: String
        get() = delegate.uniqueDeviceId
}
