/*
 * Declares the Retrofit GET on "localisation". It returns a Result holding either a
 * LocalisationResponse or a LocalisationErrorDto. Custom annotations mark the territory,
 * namespace, language, token and timestamp headers the call needs. The two parameters supply
 * optional debug and device id headers, and Retrofit omits a header whose argument is null.
 */
package com.dortano.backend.localisation

import localisation.dto.LocalisationErrorDto as LocalisationError
import localisation.dto.LocalisationResponse
import com.newrelic.agent.android.instrumentation.Instrumented
import app.apiresult.Result
import app.apiresult.ResultCall
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import app.timestamp.TimestampHeader
import network.annotation.Headers2 as ActiveTerritoryHeaders
import network.annotation.AppNamespaceHeader
import network.annotation.LanguageHeader
import network.annotation.ResponseAnnotation
import network.annotation.TokenHeader

@Instrumented
interface LocalisationApi {

    @ActiveTerritoryHeaders(headers = ["X-SkyOTT-ActiveTerritory", "X-SkyOTT-Territory"])
    @AppNamespaceHeader
    @LanguageHeader
    @TokenHeader(header = "x-skyid-token")
    @TimestampHeader(timestampHeader = "X-SkyInt-isotimestamp")
    @ResultCall
    @Headers("Accept: application/vnd.localisationinfo.v1+json")
    @GET("localisation")
    @ResponseAnnotation
    suspend fun getLocalisation(
        @Header("X-SkyOTT-Debug") debug: Boolean?,
        @Header("X-SkyOTT-DeviceId") deviceId: String?
    ): Result<LocalisationResponse, LocalisationError>
}
