/*
 * Contract for fetching the lightweight portfolio response for a device.
 */
package graphql

import outcome.Outcome
import sas.dto.PortfolioLightweightResponseDto

interface PortfolioSource {
    suspend fun fetchPortfolio(deviceId: String): Outcome<PortfolioLightweightResponseDto, Throwable>
}
