package com.dortano.feature.pdp.usecase

import app.cta.CallToAction
import app.catalog2.LinkedEpisodesMarker
import kotlinx.coroutines.flow.Flow

/**
 * Source of the My Stuff toggle for an asset; null means no toggle is shown.
 */
interface MyStuffCtaSource {

    /**
     * @return a [Flow] of the [CallToAction] or `null`, for the given [asset]
     */
    operator fun invoke(asset: LinkedEpisodesMarker): Flow<CallToAction?>
}
