/*
 * Reads two feature flags at each call and combines them to decide whether the sign-up flow is
 * enabled.
 */
package com.dortano.feature.auth.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import app.features.FeatureFlag
import app.features.FeatureFlags

@Instrumented
public class IsSignUpFlowEnabledUseCaseImpl(
    private val featureFlags: FeatureFlags
) : IsSignUpFlowEnabledUseCase {
    /**
     * Both flags must agree. FlexForm on and FlexFormWithoutSignUp off gives true. Any other pair
     * gives false.
     */
    override fun invoke(): Boolean =
        featureFlags.isEnabled(FeatureFlag.FlexForm) &&
            !featureFlags.isEnabled(FeatureFlag.FlexFormWithoutSignUp)
}
