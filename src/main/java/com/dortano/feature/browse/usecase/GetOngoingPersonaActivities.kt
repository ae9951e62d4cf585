/*
 * Reports the current persona's ongoing activities, gated by the UserOnboarding flag. At most one
 * entry, "onboarding", is ever returned, and null stands for none.
 */
package com.dortano.feature.browse.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase
import app.features.FeatureFlag
import app.features.FeatureFlags

@Instrumented
public class GetOngoingPersonaActivities(
    private val featureFlags: FeatureFlags,
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase
) {

    public suspend fun getActivities(): List<String>? {
        if (!featureFlags.isEnabled(FeatureFlag.UserOnboarding)) return null
        val persona = getCurrentPersonaUseCase.invoke()
        // A null persona or null onboarding makes this comparison false, so the result falls
        // through to null instead of throwing.
        val isOngoing = persona?.onboarding?.isOngoing == true
        return when (isOngoing) {
            true -> listOf("onboarding")
            else -> null
        }
    }
}
