/*
 * Loads a paywall for the given content segments on the IO dispatcher, maps it to a page model and
 * returns null when loading fails.
 */
package com.dortano.feature.template.repository

import com.dortano.core.coroutines.DispatcherProvider
import kotlinx.coroutines.withContext
import app.navigation.route.LegacyAlriVan
import app.browse.mapper.PageMapper
import paywall.PaywallRepository as PaywallNetworkDataSource

internal class PaywallRepositoryImpl(
    private val paywallNetworkDataSource: PaywallNetworkDataSource,
    private val dispatcherProvider: DispatcherProvider,
    private val alriVanMapper: PageMapper
) : PaywallRepository {

    override suspend fun getPaywallWidget(
        requiredContentSegments: List<String>
    ): LegacyAlriVan? = withContext(dispatcherProvider.io()) {
        // The mapper runs only on a successful load, so a failure skips mapping and getOrNull
        // yields null.
        paywallNetworkDataSource.loadPaywall(requiredContentSegments)
            .map { alriVanMapper.map(it, false) }
            .getOrNull()
    }
}
