package com.galratec.feature.roadblock.store

import app.navigation.route.LegacyAlriVan

/**
 * The roadblock store's value: the promotional offers page, mapped for the legacy template screen
 * (RoadblockStoreModule wraps it, the roadblock repository reads [widget]).
 */
data class RoadblockWidget(val widget: LegacyAlriVan)
