/*
 * Declares the Retrofit endpoint for config.json. Its six path segments resolve against the base
 * URL, and the suspend call yields a Result holding either a ConfigDto or a Throwable.
 */
package app.config5

import app.apiresult.Result
import retrofit2.http.GET
import retrofit2.http.Path

interface ConfigApi {

    @GET("{territory}/{provider}/{proposition}/{platform}/{environment}/{version}/config.json")
    suspend fun fetchConfig(
        @Path("territory") territory: String,
        @Path("provider") provider: String,
        @Path("proposition") proposition: String,
        @Path("platform") platform: String,
        @Path("environment") environment: String,
        @Path("version") version: String,
    ): Result<ConfigDto, Throwable>
}
