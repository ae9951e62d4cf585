/*
 * Declares a no-argument check that answers whether the flex form is on.
 */
package com.dortano.feature.auth.usecase

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface IsFlexFormEnabledUseCase {
    operator fun invoke(): Boolean
}
