package com.dortano.feature.abtesting.usecase

import galnelor.BelnoVan

/**
 * This class is responsible for tracking changes in [BelnoVan].
 */
interface TrackBelnoVan {
    /**
     * A null experience is accepted and still tracked.
     */
    fun track(belnoVan: BelnoVan?)
}
