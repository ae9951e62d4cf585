/*
 * Answers the flex form check by reading the FlexForm feature flag from the injected FeatureFlags
 * at each call, without caching the value.
 */
package com.dortano.feature.auth.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import app.features.FeatureFlag
import app.features.FeatureFlags

@Instrumented
internal class IsFlexFormEnabledUseCaseImpl(
    private val featureFlags: FeatureFlags
) : IsFlexFormEnabledUseCase {
    override fun invoke(): Boolean = featureFlags.isEnabled(FeatureFlag.FlexForm)
}
