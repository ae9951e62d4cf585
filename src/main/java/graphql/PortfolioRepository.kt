/*
 * Fetches the portfolio by posting the configured query. It adds a feature-flag header only when
 * the concrete-portfolio flag is on.
 */
package graphql

import config.ConfigProvider
import features.FeatureFlag
import app.features.FeatureFlags
import outcome.Outcome
import sas.dto.PortfolioLightweightResponseDto
import sas.dto.QueryRequest

class PortfolioRepository(
    private val graphqlApi: GraphqlApi,
    private val config: ConfigProvider,
    private val featureFlags: FeatureFlags,
) : PortfolioSource {
    override suspend fun fetchPortfolio(deviceId: String): Outcome<PortfolioLightweightResponseDto, Throwable> {
        // The flag is checked on each call, so a change takes effect on the next fetch.
        val featureFlag = if (featureFlags.isEnabled(FeatureFlag.UseConcretePortfolio)) {
            "CONCRETE_PORTFOLIO"
        } else {
            // A null value leaves the feature-flag header out of the request.
            null
        }
        // The query text is read from the config on every call.
        return graphqlApi.queryPortfolio(deviceId, featureFlag, QueryRequest(config.get().sasQueries.portfolioQuery))
    }
}
