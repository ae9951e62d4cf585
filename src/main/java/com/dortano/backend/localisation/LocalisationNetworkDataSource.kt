package com.dortano.backend.localisation

import `as`.Localisation
import `as`.LocalisationError
import `as`.LocalisationResponse
import com.newrelic.agent.android.instrumentation.Instrumented
import km0.Result
import lm0.getResponse
import rr.map

@Instrumented
class LocalisationNetworkDataSource(
    private val localisationApi: LocalisationApi
) {

    suspend fun fetchLocalisation(debugDeviceId: String?): Result<Localisation, LocalisationError> {
        // debug is true when an id is given, otherwise null, so the debug header is never sent as
        // false.
        val debug = debugDeviceId?.let { true }
        return localisationApi.getLocalisation(
            debug = debug,
            deviceId = debugDeviceId
        ).map { response ->
            mapToLocalisation(response)
        }
    }

    private fun Result<LocalisationResponse, LocalisationError>.mapToLocalisation(
        response: LocalisationResponse
    ): Localisation =
        Localisation(
            info = response.info,
            campaign = response.campaign,
            timestamp = getResponse()?.header("X-SkyInt-isotimestamp", "") ?: ""
        )
}
