/*
 * Turns consent cookie categories into the set of player addons to leave out. With the
 * ManageConsentForCVSDK flag off, it returns an empty set without querying anything. Otherwise it
 * executes GetCookieCategoriesUseCase and maps each MeasurementVendor to an AddonName.
 */
package com.dortano.player.usecase

import app.analytics2.MeasurementVendor
import app.features.FeatureFlag2
import app.features.FeatureFlags
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.lib.onetrust.usecase.GetCookieCategoriesUseCase
import com.sky.core.player.addon.common.session.AddonName

@Instrumented
internal class GetOptedOutSdksUseCaseImpl(
    private val getLimitedContentsUseCase: GetCookieCategoriesUseCase,
    private val featureFlags: FeatureFlags,
) : GetOptedOutSdksUseCase {

    override suspend operator fun invoke(): Set<AddonName> {
        return if (!featureFlags.isEnabled(FeatureFlag2.ManageConsentForCVSDK)) {
            emptySet()
        } else {
            getLimitedContentsUseCase.execute().mapToAddonNames()
        }
    }

    private fun Set<MeasurementVendor>.mapToAddonNames(): Set<AddonName> {
        return map { vendor ->
            when (vendor) {
                MeasurementVendor.Comscore -> AddonName.Comscore
                // Both Nielsen vendors map to one addon, and toSet drops the duplicate, so the
                // result can be smaller than the input.
                MeasurementVendor.Nielsen, MeasurementVendor.AgfNielsen -> AddonName.Nielsen
            }
        }.toSet()
    }
}
