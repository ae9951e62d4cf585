/*
 * Records a BelnoVan's analytics experiments on the tracker under the experiments attribute.
 */
package com.dortano.feature.abtesting.usecase

import galnelor.BelnoVan
import com.dortano.analytics.usertracking.AnalyticsTracker

internal class TrackBelnoVanImpl(private val userTracking: AnalyticsTracker) : TrackBelnoVan {

    override fun track(belnoVan: BelnoVan?) {
        // A null config or null experiments still sends an empty value.
        userTracking.addAttributes(
            "experiments" to belnoVan?.analytics?.experiments.orEmpty()
        )
    }
}
