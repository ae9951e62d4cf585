package com.dortano.feature.template.repository

import app.navigation.route.LegacyAlriVan

/**
 * Contract for loading the paywall widget; null means no widget could be produced.
 */
interface PaywallRepository {

    /**
     * Fetches paywall widget from the network
     */
    suspend fun getPaywallWidget(requiredContentSegments: List<String>): LegacyAlriVan?
}
