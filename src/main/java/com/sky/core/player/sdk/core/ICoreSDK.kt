package com.sky.core.player.sdk.core

import android.content.Context
import com.sky.core.player.sdk.data.Configuration
import integration.VideoPlatformIntegrationProvider

/**
 * Both registration methods report failures inside the Result instead of throwing.
 */
interface ICoreSDK {
    /**
     * The same value for the life of the instance once it has been read.
     */
    val uniqueDeviceId: String

    @Suppress("unused") // public api
    val networkStatsProvider: NetworkStatsProvider

    /**
     * Creates the player engine SDK.
     *
     * @param applicationContext Application context to be used by the SDK
     * @param configuration Configuration to be used by the [EngineSdk]
     *
     * @return The created player engine sdk, or the failure raised while constructing it
     */
    suspend fun registerPlayerEngine(
        applicationContext: Context,
        configuration: Configuration,
    ): Result<RegisteredEngineSDK>

    /**
     * Creates the controller SDK, the non-player parts of the SDK.
     *
     * @param applicationContext Application context to be used by the SDK
     * @param configuration Configuration to be used by the [ControllerSDK]
     *
     * @return The created controller sdk, or the failure raised while constructing it
     */
    suspend fun register(
        applicationContext: Context,
        configuration: Configuration,
        videoPlatformIntegrationProvider: VideoPlatformIntegrationProvider,
    ): Result<RegisteredControllerSDK>
}
