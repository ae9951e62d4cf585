/*
 * Builds ClientInformation from two parts. The streaming service is mapped to the player SDK's
 * proposition, and the territory is read from the token source again on every call.
 */
package com.dortano.player.sdk.configuration

import com.sky.core.player.sdk.data.Proposition
import app.player3.ClientInformation
import fenbeto.StreamingService
import provider.TokenSource

class ClientInformationProviderImpl(
    private val proposition: StreamingService,
    private val coreVideoActiveTerritoryConfigurationProvider: TokenSource
) : ClientInformationProvider {

    override suspend fun getClientInformation(): ClientInformation = ClientInformation(
        proposition = proposition.toProposition(),
        territory = coreVideoActiveTerritoryConfigurationProvider.getToken()
    )

    /**
     * The when has no else branch, so a new StreamingService value stops compiling until it is
     * mapped here.
     */
    private fun StreamingService.toProposition() = when (this) {
        StreamingService.Peacock -> Proposition.Peacock
        StreamingService.SkyShowtime -> Proposition.SkyShowtime
        StreamingService.Now -> Proposition.Now
    }
}
