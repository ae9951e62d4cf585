/*
 * Loads bootstrap data for a language through BootstrapApi and returns the API's Result unchanged,
 * with no caching or mapping.
 */
package app.bootstrap2

import app.apiresult.Result
import menu.BootstrapResponse

class BootstrapRepository(private val bootstrapApi: BootstrapApi) {

    /**
     * Fetch bootstrap data for the specified [language].
     */
    suspend fun loadBootstrap(
        language: String
    ): Result<BootstrapResponse, Throwable> {
        return bootstrapApi.fetchBootstrap(language)
    }
}
