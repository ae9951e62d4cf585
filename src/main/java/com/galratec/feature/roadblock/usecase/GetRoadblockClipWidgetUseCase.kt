/*
 * Declares a suspend use case yielding a nullable LegacyAlriVan for clip Roadblocks.
 */
package com.galratec.feature.roadblock.usecase

import app.navigation.route.LegacyAlriVan
import core.usecase.SuspendUseCase

interface GetRoadblockClipWidgetUseCase : SuspendUseCase<LegacyAlriVan?>
