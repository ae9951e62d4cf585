package com.galratec.feature.viewhistory.enricher

import app.catalog.model.Content
import app.catalog.model.Group2
import app.catalog.model.RailDefinition
import kotlinx.coroutines.flow.Flow

/**
 * Decorates catalog groups, rails and tiles with view-history tile overlays.
 */
interface ViewHistoryEnricher {
    /**
     * Emits the tile again whenever its overlay changes, so collectors should expect repeated
     * emissions rather than a single value.
     */
    fun enrich(tile: Content): Flow<Content>

    fun enrich(rail: RailDefinition): Flow<RailDefinition>

    fun enrich(group: Group2): Flow<Group2>
}
