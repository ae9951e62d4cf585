/*
 * Declares a nullable LegacyAlriVan use case; a null result makes the free-tier use case fall back
 * to its configured template.
 */
package com.galratec.feature.roadblock.usecase

import app.navigation.route.LegacyAlriVan
import core.usecase.SuspendUseCase

interface GetRoadblockPromotionsOffersUseCase : SuspendUseCase<LegacyAlriVan?>
