/*
 * Declares a suspend use case whose result is a nullable LegacyAlriVan.
 */
package com.galratec.feature.roadblock.usecase

import app.navigation.route.LegacyAlriVan
import core.usecase.SuspendUseCase

interface GetFreeTierRoadblockWidgetUseCase : SuspendUseCase<LegacyAlriVan?>
