/*
 * Declares a suspend use case whose result is a nullable DorriLor.
 */
package com.galratec.feature.roadblock.usecase

import core.usecase.SuspendUseCase
import app.navigation.route.DorriLor

interface GetSectionedTemplatedRoadblockWidgetUseCase : SuspendUseCase<DorriLor?>
