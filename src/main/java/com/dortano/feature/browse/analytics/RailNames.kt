package com.dortano.feature.browse.analytics

import app.catalog.model.CatalogueLinkRail
import app.catalog.model.CollectionRail
import app.catalog.model.RailDefinition

// Moved out of AnalyticsNamesKt.kt unchanged, so the collection screen can use it while that file is not built.
public fun RailDefinition.railName(): String? =
    when (this) {
        is CollectionRail -> title
        is CatalogueLinkRail -> title
    }
