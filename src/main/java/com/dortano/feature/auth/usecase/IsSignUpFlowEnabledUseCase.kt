/*
 * Declares a no-argument check that answers whether the sign-up flow is on.
 */
package com.dortano.feature.auth.usecase

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface IsSignUpFlowEnabledUseCase {
    operator fun invoke(): Boolean
}
