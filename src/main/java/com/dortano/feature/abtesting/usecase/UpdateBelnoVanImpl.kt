/*
 * Fetches BelnoVan with CaptureScope.All, unlike the next-startup update's CaptureScope.None, then
 * passes the result, null included, to the tracker.
 */
package com.dortano.feature.abtesting.usecase

import galnelor.CaptureScope
import com.dortano.feature.abtesting.repository.BelnoVanRepository

internal class UpdateBelnoVanImpl(
    private val belnoVanRepository: BelnoVanRepository,
    private val trackBelnoVan: TrackBelnoVan
) : UpdateBelnoVan {

    override suspend operator fun invoke() {
        val belnoVan = belnoVanRepository.getBelnoVan(CaptureScope.All)
        trackBelnoVan.track(belnoVan)
    }
}
