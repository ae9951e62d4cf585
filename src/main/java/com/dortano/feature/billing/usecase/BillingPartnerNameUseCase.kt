package com.dortano.feature.billing.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.UseCase

/**
 * Get Billing Partner Version UseCase.
 */
@Instrumented
fun interface BillingPartnerNameUseCase : UseCase<String>
