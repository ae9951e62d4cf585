/*
 * Suspend use case contract for prefetching detail-page data for a list of assets with optional
 * season numbers.
 */
package com.dortano.feature.browse.prefetch

import app.prefetch.model.PdpAssetToPrefetch
import core.usecase.SuspendUseCaseWithParams

internal interface PrefetchPdpAssetsUseCase :
    SuspendUseCaseWithParams<Unit, PrefetchPdpAssetsUseCase.Params> {

    data class Params(
        val assets: List<PdpAssetToPrefetch>
    )
}
