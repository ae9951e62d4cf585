/*
 * Supplies the client information passed into the player configuration.
 */
package com.dortano.player.sdk.configuration

import app.player3.ClientInformation

interface ClientInformationProvider {

    suspend fun getClientInformation(): ClientInformation
}
