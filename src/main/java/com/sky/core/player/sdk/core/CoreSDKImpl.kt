package com.sky.core.player.sdk.core

import android.annotation.SuppressLint
import android.content.Context
import com.sky.core.player.sdk.data.Configuration
import com.sky.core.player.sdk.di.CoreInjector
import deviceid.UniqueDeviceIdProvider
import integration.VideoPlatformIntegrationProvider
import logging.Log
import org.kodein.di.DIAware

@SuppressLint("RestrictedApi")
internal open class CoreSDKImpl(
    private val factory: (Context, Lazy<String>) -> CoreInjector,
    uniqueDeviceIdProvider: UniqueDeviceIdProvider,
    provideDiWhenReady: () -> DIAware?,
) : ICoreSDK {

    /**
     * Shared with every injector the factory builds, so the device id is read from the provider at
     * most once per instance, and only when first needed.
     */
    private val lazyUniqueDeviceId: Lazy<String> = lazy {
        uniqueDeviceIdProvider.deviceId()
    }

    /**
     * Reading this property resolves the same lazy the injectors hold, so both always see one
     * value.
     */
    override val uniqueDeviceId: String by lazyUniqueDeviceId

    @Suppress("unused") // public api
    override val networkStatsProvider: NetworkStatsProvider by lazy {
        createNetworkStatsProvider(provideDiWhenReady)
    }

    /**
     * Creates the player engine SDK.
     *
     * @param applicationContext Application context to be used by the SDK
     * @param configuration Configuration to be used by the [PlayerEngineSDK]
     *
     * @return The created player engine sdk, or the failure raised while constructing it
     */
    override suspend fun registerPlayerEngine(
        applicationContext: Context,
        configuration: Configuration,
    ): Result<RegisteredEngineSDK> = runCatching {
        // Logging is configured before the injector exists so that construction can already log
        // with the caller's settings.
        configureLogging(configuration)

        val injector = createCoreInjector(applicationContext)
        // Set before the engine SDK is built, which reads it from the injector.
        injector.configuration = configuration
        RegisteredEngineSDKImpl(injector)
    }

    /**
     * Creates the controller SDK, the non-player parts of the SDK.
     *
     * @param applicationContext Application context to be used by the SDK
     * @param configuration Configuration to be used by the [ControllerSDK]
     *
     * @return The created controller sdk, or the failure raised while constructing it
     */
    @Suppress("LongMethod")
    override suspend fun register(
        applicationContext: Context,
        configuration: Configuration,
        videoPlatformIntegrationProvider: VideoPlatformIntegrationProvider,
    ): Result<RegisteredControllerSDK> = runCatching {

        configureLogging(configuration)

        // Configuration and integration provider are set on the injector before the controller SDK
        // is constructed from it.
        val injector = createCoreInjector(applicationContext).apply {
            this.configuration = configuration
            this.videoPlatformIntegrationProvider = videoPlatformIntegrationProvider
        }

        val controllerSdk = RegisteredControllerSDKImpl(injector)

        // Runs after the controller SDK is built; it suspends until the first fetch completes, and
        // a throw there is returned as a failed Result.
        injector.configureForRemoteConfiguration()

        controllerSdk
    }

    @SuppressLint("RestrictedApi")
    private fun configureLogging(configuration: Configuration) {
        Log.logger.apply {
            Log.configure(configuration.loggingConfiguration)
        }
    }

    private fun createCoreInjector(applicationContext: Context): CoreInjector {
        // A new injector is made on every call; the device id lazy passed in is the same each
        // time.
        return factory(applicationContext, lazyUniqueDeviceId)
    }

    // region private helpers
    private fun createNetworkStatsProvider(provideDiWhenReady: () -> DIAware?) =
        NetworkStatsProvider(provideDiWhenReady)
    // endregion
}
