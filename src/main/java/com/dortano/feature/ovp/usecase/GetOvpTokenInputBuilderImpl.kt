/*
 * Assembles SetState requests from account, localisation, build and device data. createInput only
 * wraps its two arguments. createSetInput suspends to fetch the OAuth token and the localisation,
 * and returns null if either is missing. Otherwise it combines them with build and device details
 * into Auth and Device parts.
 */
package com.dortano.feature.ovp.usecase

import app.appinfo.DeviceInfo
import app.appinfo.FlaggedLabel
import app.appinfo.BuildInfo
import ovp.auth.SetState
import com.dortano.feature.account.usecase.AccountTokenUseCase
import com.dortano.feature.localisation.usecase.LocalisationChangeEventUseCase
import com.dortano.player.usecase.GetDeviceIdUseCase
import logging.Log2

class GetOvpTokenInputBuilderImpl(
    private val buildInfo: FlaggedLabel,
    private val getLocalisationUseCase: LocalisationChangeEventUseCase,
    private val deviceInfo: DeviceInfo,
    private val getDeviceIdUseCase: GetDeviceIdUseCase,
    private val getOAuthTokenUseCase: AccountTokenUseCase,
    private val propositionInfo: BuildInfo
) : GetOvpTokenInputBuilder {

    override fun createInput(personaId: String, isThrottled: Boolean): SetState.Update {
        return SetState.Update(
            personaId,
            isThrottled
        )
    }

    override suspend fun createSetInput(personaId: String?, isThrottled: Boolean): SetState.Set? {
        val oAuthToken = getOAuthTokenUseCase()
        // A missing OAuth token stops the build before the localisation use case is called, so
        // nothing else is fetched.
        if (oAuthToken == null) {
            Log2.log { "No auth token found" }
            return null
        }

        // The run block logs, then returns null from createSetInput itself, not only from the
        // lambda.
        val localisation = getLocalisationUseCase() ?: run {
            Log2.log { "No localisation found" }
            return null
        }

        val auth = SetState.Set.Auth(
            authScheme = "OAUTH",
            authToken = oAuthToken,
            provider = propositionInfo.buildId,
            providerTerritory = localisation.territory,
            proposition = propositionInfo.packageName,
            personaId = personaId
        )
        val device = SetState.Set.Device(
            type = when (deviceInfo.screenSize) {
                DeviceInfo.ScreenClass.Tablet -> "TABLET"
                DeviceInfo.ScreenClass.Phone -> "MOBILE"
            },
            platform = buildInfo.label,
            id = getDeviceIdUseCase(),
            drmDeviceId = "UNKNOWN"
        )
        return SetState.Set(auth, device, isThrottled)
    }
}
