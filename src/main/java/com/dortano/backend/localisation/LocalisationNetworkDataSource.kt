/*
 * Calls LocalisationApi and converts the success value into a Localisation. That value combines
 * the response headers DTO, territory availability and the raw response timestamp header.
 */
package com.dortano.backend.localisation

import territory.AbstractAddonServiceProvider as Localisation
import localisation.dto.LocalisationErrorDto as LocalisationError
import localisation.dto.LocalisationResponse
import com.newrelic.agent.android.instrumentation.Instrumented
import app.apiresult.Result
import app.apiresult.getResponse
import app.apiresult.map

@Instrumented
class LocalisationNetworkDataSource(
    private val localisationApi: LocalisationApi
) {

    suspend fun fetchLocalisation(debugDeviceId: String?): Result<Localisation, LocalisationError> {
        // debug is true whenever a device id is given, and null otherwise, so both debug headers
        // are sent together or not at all; "abc" gives debug=true, deviceId="abc".
        val debug = debugDeviceId?.let { true }
        return localisationApi.getLocalisation(
            debug = debug,
            deviceId = debugDeviceId
        ).map { response ->
            mapToLocalisation(response)
        }
    }

    /**
     * Written as an extension on Result so getResponse can reach the raw HTTP response for the
     * timestamp header.
     */
    private fun Result<LocalisationResponse, LocalisationError>.mapToLocalisation(
        response: LocalisationResponse
    ): Localisation =
        Localisation(
            localisation = response.headersDto,
            availability = response.territoryAvailabilityStatusDto,
            timestamp = getResponse()?.header("X-SkyInt-isotimestamp", "") ?: ""
        )
}
