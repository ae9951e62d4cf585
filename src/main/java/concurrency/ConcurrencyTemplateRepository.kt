package concurrency

import app.partner.transactions.ProductsRequest
import com.galratec.feature.concurrencytemplate.impl.store.ConcurrencyTemplateInput
import com.dortano.core.repository.extensions.dataValueOrNull
import com.dortano.core.repository.extensions.filterLoading
import content.repository2.ContentRepository
import kotlinx.coroutines.flow.first
import app.navigation.route.DorriLor
import org.mobilenativefoundation.store.store5.j_2
import org.mobilenativefoundation.store.store5.m_2

/**
 * Adapts the template store to ContentRepository, returning the first non-loading value from the
 * store stream.
 */
class ConcurrencyTemplateRepository(
    private val concurrencyTemplateStore: j_2<ConcurrencyTemplateInput, DorriLor>,
) : ContentRepository {

    override suspend fun fetchCollection(
        accountSegments: List<String>,
        discoveryContentSegments: List<String>,
        playableContentSegments: List<String>,
        skus: List<ProductsRequest.SkuDataRequest>,
        clientMoment: String,
        configSlug: String,
    ): DorriLor? {
        // Loading emissions are dropped before first(), so this suspends until a data or error
        // result arrives. An error yields null rather than throwing.
        return concurrencyTemplateStore.a(
            m_2.a_2.c(
                ConcurrencyTemplateInput(
                    accountSegments,
                    discoveryContentSegments,
                    playableContentSegments = playableContentSegments,
                    skus = skus,
                    clientMoment = clientMoment,
                    configSlug = configSlug,
                ),
            ),
        ).filterLoading().dataValueOrNull().first()
    }
}
