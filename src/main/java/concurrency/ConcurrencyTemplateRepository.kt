/*
 * Fetches one content collection by packing segment lists, SKUs, client moment and config slug
 * into a ConcurrencyTemplateInput and reading it from the injected Store, suspending until a final
 * result is returned.
 */
package concurrency

import app.partner.transactions.ProductsRequest
import com.galratec.feature.concurrencytemplate.impl.store.ConcurrencyTemplateInput
import com.dortano.core.repository.extensions.filterLoading
import content.repository2.ContentRepository
import kotlinx.coroutines.flow.first
import app.navigation.route.DorriLor
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreReadRequest

class ConcurrencyTemplateRepository(
    private val concurrencyTemplateStore: Store<ConcurrencyTemplateInput, DorriLor>,
) : ContentRepository {

    override suspend fun fetchCollection(
        accountSegments: List<String>,
        discoveryContentSegments: List<String>,
        playableContentSegments: List<String>,
        skus: List<ProductsRequest.SkuDataRequest>,
        clientMoment: String,
        configSlug: String,
    ): DorriLor {
        // Loading emissions are dropped before first(), so this suspends until a data or error
        // result arrives. An error is thrown (requireData).
        return concurrencyTemplateStore.stream(
            StoreReadRequest.fresh(
                ConcurrencyTemplateInput(
                    accountSegments,
                    discoveryContentSegments,
                    playableContentSegments = playableContentSegments,
                    skus = skus,
                    clientMoment = clientMoment,
                    configSlug = configSlug,
                ),
            ),
        ).filterLoading().first().requireData()
    }
}
