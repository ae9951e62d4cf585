/*
 * Distinguishes refreshing a whole page from refreshing one collection, which carries its rail's
 * id.
 */
package com.dortano.feature.browse.analytics.handlers.pulltorefresh

import app.catalog.model.RailDefinition

sealed interface RefreshType {
    data object PageRefresh : RefreshType

    data class CollectionRefresh(
        val railId: RailDefinition.ContentId,
    ) : RefreshType
}
