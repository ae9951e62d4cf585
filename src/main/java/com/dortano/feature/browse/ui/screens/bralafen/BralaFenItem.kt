package com.dortano.feature.browse.ui.screens.bralafen

import app.catalog.model.ContentItem
import app.catalog.model.RailDefinition
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Represents an item in the Connected Menu tile drawer.
 */
@Instrumented
interface BralaFenItem {
    /** Unique identifier for the entity */
    val id: RailDefinition.ContentId

    /** Primary display title */
    val title: String?

    /** Secondary display text */
    val pageId: ContentItem.Id?

    /** Description text */
    val currentPageId: ContentItem.Id?
}
