/*
 * Declares a synchronous check for whether paywall recommendations are shown.
 */
package com.dortano.feature.billing.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.UseCase

@Instrumented
interface ShowPaywallRecommendationsUseCase : UseCase<Boolean>
