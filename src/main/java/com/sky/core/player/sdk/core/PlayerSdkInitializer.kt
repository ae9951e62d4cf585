package com.sky.core.player.sdk.core

import android.content.Context
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.data.Configuration
import com.sky.core.player.sdk.di.InjectorContract
import com.sky.core.player.sdk.util.DeviceIdentifierProvider
import com.sky.core.player.sdk.vpi.VideoPlatformIntegrationProvider
import logging.Logger
import org.kodein.di.DIAware

@Instrumented
open class PlayerSdkInitializer(
    private val engineFactory: (Context, Lazy<String>) -> InjectorContract,
    uniqueDeviceIdProvider: DeviceIdentifierProvider,
    provideDiWhenReady: () -> DIAware,
) {
    /**
     * The device identifier is computed only on first access. The same Lazy is handed to every
     * engine, so each engine shares one lookup.
     */
    private val uniqueDeviceId: Lazy<String> = lazy { uniqueDeviceIdProvider.getDeviceIdentifier().orEmpty() }

    /**
     * The DI provider is called only when the container is first requested, so getContainer must
     * not run before the DI it needs is available.
     */
    private val lazyContainer: Lazy<NetworkStatsProvider> = lazy { NetworkStatsProvider(provideDiWhenReady) }

    private fun createEngine(context: Context) = engineFactory(context, uniqueDeviceId)

    open fun getContainer(): NetworkStatsProvider = lazyContainer.value

    open fun getUniqueDeviceId(): String = uniqueDeviceId.value

    /**
     * Initialize the player SDK with the given configuration options.
     *
     * Builds the SDK and returns the [PlayerDependencies] on success, or the cause of the failure.
     *
     * @param applicationContext the application Context to be used to build the player
     * @param configuration the SDK initialization options
     * @param vpiProvider the video platform integration provider
     */
    internal open suspend fun initialize(
        applicationContext: Context,
        configuration: Configuration,
        vpiProvider: VideoPlatformIntegrationProvider,
    ): Result<PlayerDependencies> {
        // Any Throwable from logging setup, engine creation or configuration is returned as a
        // failure rather than thrown to the caller.
        return try {
            // Logging is configured first so that the engine build steps that follow run with the
            // requested log settings.
            Logger.configure(configuration.loggingConfiguration)
            val engine = createEngine(applicationContext)
            engine.configuration = configuration
            engine.videoPlatformIntegrationProvider = vpiProvider
            val dependencies = DefaultPlayerDependencies(engine)
            // This runs after the configuration and VPI provider are set on the engine, and after
            // the dependencies object has been built.
            configureForRemoteConfiguration(engine)

            Result.success(dependencies)
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }
}
