package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.data.Configuration
import com.sky.core.player.sdk.vpi.VideoPlatformIntegrationProvider
import org.kodein.di.DIAware

/**
 * What the SDK initializer needs from the injector it builds: the DI graph, and the configuration and
 * video platform integration provider that the graph's bindings read once they are set.
 */
interface InjectorContract : DIAware {
    var configuration: Configuration

    var videoPlatformIntegrationProvider: VideoPlatformIntegrationProvider
}
