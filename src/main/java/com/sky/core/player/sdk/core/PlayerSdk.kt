/*
 * Provides a process-wide entry point that hands device id lookup, the network stats container and
 * initialization to a single PlayerSdkInitializer. That initializer builds its engine through
 * createEngine, which also stores the injector in SdkInjectorHolder. The container reaches
 * dependency injection only through provideDi, which works only after initialize has created an
 * engine.
 */
package com.sky.core.player.sdk.core

import android.content.Context
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.data.Configuration
import com.sky.core.player.sdk.di.InjectorContract
import com.sky.core.player.sdk.di.SdkInjector
import com.sky.core.player.sdk.util.MediaDrmDeviceIdProvider
import com.sky.core.player.sdk.vpi.VideoPlatformIntegrationProvider
import org.kodein.di.DIAware

/**
 * The main entry point for the SDK. Call [initialize] to build the player dependencies.
 */
@Instrumented
object PlayerSdk {

    private val sdkInitializer = PlayerSdkInitializer(
        engineFactory = { context, lazyUniqueDeviceId ->
            createEngine(context, lazyUniqueDeviceId)
        },
        uniqueDeviceIdProvider = MediaDrmDeviceIdProvider(),
        provideDiWhenReady = { provideDi() },
    )

    fun getContainer(): NetworkStatsProvider = sdkInitializer.getContainer()

    /**
     * The identifier is fetched once, lazily, from the MediaDrm-based provider, and a null result
     * becomes an empty string.
     */
    fun getUniqueDeviceId(): String {
        return sdkInitializer.getUniqueDeviceId()
    }

    internal suspend fun initialize(
        applicationContext: Context,
        configuration: Configuration,
        vpiProvider: VideoPlatformIntegrationProvider,
    ): Result<PlayerDependencies> =
        sdkInitializer.initialize(
            applicationContext,
            configuration,
            vpiProvider,
        )

    private fun createEngine(
        context: Context,
        lazyUniqueDeviceId: Lazy<String>,
    ): InjectorContract {
        return SdkInjector(
            context,
            lazyUniqueDeviceId = lazyUniqueDeviceId,
        ).also { SdkInjectorHolder.setInjector(it) }
    }

    /**
     * Throws IllegalStateException with this message while no injector has been stored, that is,
     * before initialize has reached engine creation.
     */
    private fun provideDi(): DIAware = checkNotNull(SdkInjectorHolder.injector) { "SDK has not been initialized yet" }
}
