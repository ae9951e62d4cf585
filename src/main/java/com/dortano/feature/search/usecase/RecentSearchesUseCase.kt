package com.dortano.feature.search.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.FlowUseCase

/**
 * Observes the list of recent search queries.
 */
@Instrumented
interface RecentSearchesUseCase : FlowUseCase<List<String>>
