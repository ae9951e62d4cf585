/*
 * Builds the Nielsen addon from the DI container, choosing the addon type by config.mode. Both
 * metadata adapters are built before the mode is checked. Regular mode gets a NielsenAddon with
 * the first adapter, and DisabledMode gets a NielsenNrsAddon with the second adapter, an NRS
 * client and a date provider. The wrapper factory receives createWrapper as a callback, so it
 * decides when SDK wrappers are made and with which arguments.
 */
package app.nielsen

import addon.metadata.nielsen.NielsenMetadataAdapter
import addon.metadata.nielsen.NielsenMetadataAdapter2
import addon.metadata.nielsen.TrackingEvent
import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.DateProvider
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.factory.AppConfiguration
import com.sky.core.player.sdk.addon.metadata.AddonMetadataAdapter
import com.sky.core.player.sdk.addon.networkLayer.NetworkApi
import com.sky.core.player.sdk.addon.nielsen.NielsenConfiguration
import com.sky.core.player.sdk.addon.nielsen.NielsenMode
import com.sky.core.player.sdk.addon.nielsen.NielsenAddon
import com.sky.core.player.sdk.addon.nielsen.internal.nrs.NrsHandler as NrsClient
import kotlinx.coroutines.CoroutineScope
import org.kodein.di.DirectDI
import org.kodein.di.instance

fun createAddon(
    di: DirectDI,
    config: NielsenConfiguration,
): Addon {
    // The callback gets the argument map from the factory and passes it on, together with the DI
    // container, to createWrapper.
    val wrapper = NielsenWrapperFactory(config) { createWrapper(di, it) }

    val nielsenMetadataAdapter: AddonMetadataAdapter<TrackingEvent> =
        NielsenMetadataAdapter(
            di.instance<AppConfiguration>(),
            di.instance<DeviceContext>(),
            config,
            di.instance<DateProvider>(),
        )
    val nrsMetadataAdapter: AddonMetadataAdapter<TrackingEvent> =
        NielsenMetadataAdapter2(
            di.instance<AppConfiguration>(),
            di.instance<DeviceContext>(),
            config,
            di.instance<DateProvider>(),
        )

    return when (config.mode) {
        NielsenMode.Regular -> NielsenAddon(wrapper, config, nielsenMetadataAdapter)
        is NielsenMode.DisabledMode -> {
            // The SDK wrapper of the mode is read, but the NRS client gets no app id
            (config.mode as NielsenMode.DisabledMode).settings()
            // The coroutine scope is looked up by the tag "ASYNC_COROUTINE_SCOPE"; a missing
            // binding makes Kodein throw while the addon is being built.
            val nrsClient = NrsClient(null, di.instance<NetworkApi>(), di.instance<CoroutineScope>("ASYNC_COROUTINE_SCOPE"))
            NielsenNrsAddon(
                wrapper,
                config,
                nrsMetadataAdapter,
                nrsClient,
                di.instance<DateProvider>(),
            )
        }
    }
}

/**
 * Each call looks up DeviceContext and creates a new NielsenSdkWrapper from the given arguments.
 */
private fun createWrapper(
    di: DirectDI,
    args: Map<String, String>,
): NielsenWrapper {
    val deviceContext = di.instance<DeviceContext>()
    return NielsenSdkWrapper(args, deviceContext)
}
