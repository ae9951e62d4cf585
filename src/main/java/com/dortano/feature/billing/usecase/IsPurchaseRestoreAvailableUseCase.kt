package com.dortano.feature.billing.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.SuspendUseCase

/**
 * This use case will return a boolean that represents if restoring user subscriptions feature is available
 */
@Instrumented
interface IsPurchaseRestoreAvailableUseCase : SuspendUseCase<Boolean>
