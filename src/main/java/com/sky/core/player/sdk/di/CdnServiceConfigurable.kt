/*
 * Declares a DI-aware component that takes a Configuration and is bound to a video platform
 * integration provider.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.data.Configuration
import com.sky.core.player.sdk.vpi.VideoPlatformIntegrationProvider
import org.kodein.di.DIAware

internal interface CdnServiceConfigurable : DIAware {
    fun configure(configuration: Configuration)
    fun bindPlayer(player: VideoPlatformIntegrationProvider)

    companion object {
        // This companion constant is readable as CdnServiceConfigurable.timeout without an
        // instance.
        val timeout: Long = 1000L
    }
}
