/*
 * Declares a suspending source that fetches a collection for account, discovery and playable
 * segments, product SKUs, a client moment and a config slug.
 */
package content.repository2

import app.navigation.route.DorriLor
import app.partner.transactions.ProductsRequest

interface ContentRepository {
    suspend fun fetchCollection(
        accountSegments: List<String>,
        discoveryContentSegments: List<String>,
        playableContentSegments: List<String>,
        skus: List<ProductsRequest.SkuDataRequest>,
        clientMoment: String,
        configSlug: String
    ): DorriLor
}
