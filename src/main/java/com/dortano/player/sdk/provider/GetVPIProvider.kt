/*
 * Builds the player's video platform integration provider by gathering client information and the
 * OVP configuration, then handing both to createPlayer. Each invocation fetches both again, so the
 * provider reflects their values at call time.
 */
package com.dortano.player.sdk.provider

import com.dortano.player.sdk.configuration.ClientInformationProvider
import com.sky.core.player.sdk.platform.ovp.createPlayer
import com.sky.core.player.sdk.vpi.VideoPlatformIntegrationProvider

public class GetVPIProviderImpl(
    private val ovpConfigProvider: OvpConfigProvider,
    private val clientInformationProvider: ClientInformationProvider,
) : VpiProvider {

    override suspend fun invoke(): VideoPlatformIntegrationProvider {
        val clientInformation = clientInformationProvider.getClientInformation()
        val ovpConfig = ovpConfigProvider()

        return createPlayer(
            clientInformation = clientInformation,
            ovpConfig = ovpConfig,
        )
    }
}
