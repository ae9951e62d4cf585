/*
 * Shows the privacy agreement notice only when the profile requires a privacy prompt, the account
 * is not free, the feature flag is on, and the notice has not been shown yet.
 */
package com.dortano.feature.account.usecase

import app.features.FeatureFlag
import app.features.FeatureFlags

class ShouldShowPrivacyAgreementNoticeUseCaseImpl(
    private val getPublicProfileUseCase: GetPublicProfileUseCase2,
    private val getPrivacyAgreementNoticeShownUseCase: GetPrivacyAgreementNoticeShownUseCase,
    private val isAccountFreeUseCase: IsAccountFlagUseCase,
    private val featureFlags: FeatureFlags,
) : HasAccountFlagUseCase {
    override suspend operator fun invoke(): Boolean {
        val userProfile = getPublicProfileUseCase.execute()

        if (userProfile?.privacyPromptRequired != true) return false
        // The checks stop at the first failure, so the shown-notice lookup runs last.
        if (isAccountFreeUseCase.execute() || !featureFlags.isEnabled(FeatureFlag.PrivacyAgreementNotification)) return false
        return !getPrivacyAgreementNoticeShownUseCase.execute()
    }
}
