/*
 * Picks the measurement vendors that the consent check limits. It returns an empty set when the
 * injected IsConsentRequiredUseCase reports no requirement. Otherwise it returns Comscore, plus
 * Nielsen when its feature flag is enabled.
 */
package com.dortano.proposition.peacock.advertising

import app.analytics2.MeasurementVendor
import com.dortano.lib.onetrust.usecase.GetCookieCategoriesUseCase
import com.dortano.lib.onetrust.usecase.IsConsentRequiredUseCase
import features.FeatureFlag
import app.features.FeatureFlags

internal class GetLimitedContentsUseCaseImpl(
    private val featureFlags: FeatureFlags,
    private val isContentSelectionConsentLimited: IsConsentRequiredUseCase
) : GetCookieCategoriesUseCase {

    override suspend operator fun invoke(): Set<MeasurementVendor> {
        val isConsentRequired = isContentSelectionConsentLimited.execute()
        if (!isConsentRequired) return emptySet()
        return buildSet {
            if (featureFlags.isEnabled(FeatureFlag.Nielsen)) {
                add(MeasurementVendor.Nielsen)
            }
            // Comscore is added whatever the Nielsen flag says, so a non-empty result always holds
            // one or two vendors.
            add(MeasurementVendor.Comscore)
        }
    }
}
