package com.dortano.feature.billing.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.SuspendUseCase

/**
 * Represents if in-app purchase is available
 */
@Instrumented
interface IsInAppPurchaseAvailableUseCase : SuspendUseCase<Boolean>
