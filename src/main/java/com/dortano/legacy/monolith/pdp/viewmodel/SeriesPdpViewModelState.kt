/*
 * Series PDP state holding one optional one-shot event that requests transit to collections.
 */
package com.dortano.legacy.monolith.pdp.viewmodel

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.core.ConsumableEvent

@Instrumented
data class SeriesPdpViewModelState(
    val transitToCollectionsArea: ConsumableEvent<Unit>? = null,
)
