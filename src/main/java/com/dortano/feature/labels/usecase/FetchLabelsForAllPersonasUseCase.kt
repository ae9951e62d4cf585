package com.dortano.feature.labels.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.SuspendUseCase

/**
 * Pre-fetches labels for personas which have different language
 * than the Device Locale's language and caches them.
 */
@Instrumented
interface FetchLabelsForAllPersonasUseCase : SuspendUseCase<Unit>
