package com.dortano.feature.pdp.usecase

import app.cta.CallToAction
import app.catalog2.LinkedEpisodesMarker
import kotlinx.coroutines.flow.Flow

/**
 * Contract for building the "My Stuff" add/remove toggle; a null emission means no such toggle is
 * offered for the asset.
 */
interface GetMyStuffCta {

    /**
     * Determines the "My Stuff" [CallToAction] for the given [asset].
     *
     * `null` is emitted when the asset is a [LinearAsset].
     *
     * @param asset The asset for which the CTA is being determined.
     *
     * @return A [Flow] which emits the [CallToAction] for the given [asset], or `null`.
     */
    operator fun invoke(asset: LinkedEpisodesMarker): Flow<CallToAction?>
}
