/*
 * Declares a use case contract exposing Locale values as a Flow.
 */
package com.dortano.feature.localisation.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.FlowUseCase
import java.util.Locale

@Instrumented
interface LocaleFlowUseCase : FlowUseCase<Locale>
