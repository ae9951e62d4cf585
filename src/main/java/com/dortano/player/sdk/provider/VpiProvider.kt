/*
 * Declares a suspending, callable source of a VideoPlatformIntegrationProvider.
 */
package com.dortano.player.sdk.provider

import com.sky.core.player.sdk.vpi.VideoPlatformIntegrationProvider

public interface VpiProvider {

    public suspend operator fun invoke(): VideoPlatformIntegrationProvider
}
