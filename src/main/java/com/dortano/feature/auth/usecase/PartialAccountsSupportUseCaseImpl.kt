/*
 * Decides from feature flags whether partial accounts are supported for a given sign-in method.
 */
package com.dortano.feature.auth.usecase

import app.features.FeatureFlag
import app.features.FeatureFlags
import com.dortano.feature.auth.usecase.PartialAccountsSupportUseCase.SignInMethod

internal class PartialAccountsSupportUseCaseImpl(
    private val featureFlags: FeatureFlags
) : PartialAccountsSupportUseCase {

    override operator fun invoke(params: SignInMethod) = when (params) {
        SignInMethod.Email -> {
            // Email qualifies if either the general or the email-specific flag is on, while mobile
            // number needs the general flag.
            featureFlags.isAnyEnabled(
                FeatureFlag.SupportsPartialAccounts,
                FeatureFlag.SupportsEmailPartialAccounts
            )
        }

        SignInMethod.MobileNumber -> {
            featureFlags.isEnabled(FeatureFlag.SupportsPartialAccounts)
        }
    }
}
