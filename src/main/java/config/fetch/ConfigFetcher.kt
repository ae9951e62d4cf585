/*
 * Builds a request body from the account, discovery and playable content segments, optional SKU
 * data and a client moment. It then sends the body through the injected API under the given config
 * slug and returns that call's typed result.
 */
package config.fetch

import app.concurrency2.ConcurrencyErrorApi
import app.partner.transactions.ProductsConcurrencyDto
import app.partner.transactions.ProductsRequest
import app.apiresult.Result
import app.widget.template.DorriLorDto

class ConfigFetcher(private val apiService: ConcurrencyErrorApi) {

    /**
     * This is a suspend function, so it must be called from a coroutine. Its internal visibility
     * limits callers to the same module.
     */
    internal suspend fun fetchConfig(
        accountSegments: List<String>,
        discoveryContentSegments: List<String>,
        playableContentSegments: List<String>,
        skus: List<ProductsRequest.SkuDataRequest>?,
        clientMoment: String,
        configSlug: String,
    ): Result<DorriLorDto, Throwable> {
        // The three segment lists go into the entitlements block, and clientMoment goes into the
        // context block. skus is passed through as given, so a null skus gives a body with null
        // skuData.
        val body = ProductsConcurrencyDto(
            merchandisingOpportunity = ProductsConcurrencyDto.MerchandisingOpportunity(
                entitlements = ProductsConcurrencyDto.MerchandisingOpportunity.Entitlements(
                    accountSegments = accountSegments,
                    discoveryContentSegments = discoveryContentSegments,
                    playableContentSegments = playableContentSegments,
                ),
                context = ProductsConcurrencyDto.MerchandisingOpportunity.Context(clientMoment),
            ),
            skuData = skus,
        )

        // Returns the API's Result unchanged; nothing here inspects or maps the success or failure
        // side.
        return apiService.fetchConcurrencyErrorInterstitial(
            configSlug,
            body,
        )
    }
}
