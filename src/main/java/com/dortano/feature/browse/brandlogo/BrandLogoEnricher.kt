package com.dortano.feature.browse.brandlogo

import app.catalog.model.Group
import kotlinx.coroutines.flow.Flow

/**
 * Enriches a [Group]'s rails with whether their brand logo animation should play.
 */
public interface BrandLogoEnricher {

    /**
     * Returns a flow that re-emits [group] with each rail updated for animation eligibility,
     * every time the stored brand animation timestamp for the group changes.
     */
    public fun enrich(group: Group): Flow<Group>
}
