/*
 * Declares the bootstrap GET call. The language is sent as the X-SkyOTT-Language header, and the
 * reply or failure comes back as a Result.
 */
package app.bootstrap2

import app.apiresult.Result
import menu.BootstrapResponse
import retrofit2.http.GET
import retrofit2.http.Header
import network.BootstrapTrace

/**
 * Retrofit interface for the bootstrap endpoint.
 */
interface BootstrapApi {

    @BootstrapTrace
    @GET("bootstrap")
    suspend fun fetchBootstrap(
        @Header("X-SkyOTT-Language") language: String
    ): Result<BootstrapResponse, Throwable>
}
