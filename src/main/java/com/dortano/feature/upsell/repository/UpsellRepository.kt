/*
 * Contract for deciding whether the roadblock upsell should show and for exposing the last
 * computed roadblock state.
 */
package com.dortano.feature.upsell.repository

import com.newrelic.agent.android.instrumentation.Instrumented
import upsellmodel.FreeTierRoadblockInformation

@Instrumented
interface UpsellRepository {

    val roadblockState: FreeTierRoadblockInformation?

    suspend fun shouldShowUpsell(): Boolean
}
