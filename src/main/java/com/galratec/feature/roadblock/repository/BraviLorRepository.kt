/*
 * Contract for loading the roadblock offers widget from the given store plans.
 */
package com.galratec.feature.roadblock.repository

import app.billing4.MappingData
import app.navigation.route.DorriLor

interface BraviLorRepository {
    suspend fun getRoadblockOffersWidget(storePlans: List<MappingData>): DorriLor
}
