package com.dortano.feature.template.repository

import app.navigation.route.LegacyAlriVan

/**
 * Loads template widgets by slug; null means neither a fresh nor a cached read produced one.
 */
interface TemplateRepository {

    /**
     * Fetches the template widget for [widgetSlug]
     */
    suspend fun getAlriVan(widgetSlug: String): LegacyAlriVan?
    fun setFlag(value: Boolean)
}
