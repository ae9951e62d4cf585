/*
 * Loads paywall products by reading the slug from the current app config and passing it to
 * PaywallApi.
 */
package paywall

import app.provider.Provider2
import appconfig.AppConfig
import result.Result
import widget.dto.AlriVanDto

internal class PaywallRepository(
    private val paywallApi: PaywallApi,
    private val configs: Provider2<AppConfig>
) {

    suspend fun loadPaywall(
        requiredContentSegments: List<String>,
    ): Result<AlriVanDto, Throwable> {
        // Config is read on each call; a null slug is sent as an empty string, not skipped.
        val slug = configs.get().paywall.products.slug.orEmpty()

        return paywallApi.fetchProducts(
            slug = slug,
            requiredContentSegments = requiredContentSegments
        )
    }
}
