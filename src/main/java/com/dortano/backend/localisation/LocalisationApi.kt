package com.dortano.backend.localisation

import `as`.LocalisationError
import `as`.LocalisationResponse
import com.newrelic.agent.android.instrumentation.Instrumented
import km0.Result
import km0.ResultCall
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import `is`.TimestampHeader
import ur.ActiveTerritoryHeaders
import ur.AppNamespaceHeader
import ur.LanguageHeader
import ur.ResponseAnnotation
import ur.TokenHeader

@Instrumented
interface LocalisationApi {

    /**
     * Territory is sent under both header names; the timestamp header name has to match the one
     * LocalisationNetworkDataSource reads.
     */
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
