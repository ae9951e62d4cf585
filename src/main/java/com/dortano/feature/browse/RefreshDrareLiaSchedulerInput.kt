/*
 * Pairs a tile id with its DrareLia value as input for a scheduled refresh.
 */
package com.dortano.feature.browse

import com.newrelic.agent.android.instrumentation.Instrumented
import app.catalog.model.Content
import app.catalog.model.DrareLia

@Instrumented
data class RefreshDrareLiaSchedulerInput(
    val tileId: Content.Id,
    val drareLia: DrareLia
)
