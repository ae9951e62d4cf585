/*
 * Decides which localisation steps are needed. Affiliate channels must be enabled by the feature
 * flag and by the account flag, or nothing is needed. Otherwise network status, the prompt flag
 * and permission availability choose between a plain localisation request and asking for
 * permission first.
 */
package com.dortano.feature.localisation

import app.appinfo.FeatureSupport
import com.dortano.core.network.usecase.NetworkStatusFlowUseCase
import com.dortano.feature.account.usecase.AccountFlagUseCase
import connectivity.isConnected
import app.features.FeatureFlag
import app.features.FeatureFlags
import kotlinx.coroutines.flow.first

internal class GetLocalizationStepsRequiredUseCaseImpl(
    private val featureFlags: FeatureFlags,
    private val getNetworkConnectionUseCase: NetworkStatusFlowUseCase,
    private val permissionsInfo: FeatureSupport,
    private val isContentAffiliateChannelsUseCase: AccountFlagUseCase,
) : GetLocalizationStepsRequiredUseCase {

    override suspend operator fun invoke(): LocalisationRequestMode {
        // Both checks are always evaluated
        val affiliateChannelsEnabled =
            featureFlags.isEnabled(FeatureFlag.AffiliateChannel) and isContentAffiliateChannelsUseCase.execute()

        if (!affiliateChannelsEnabled) {
            return LocalisationRequestMode.NoneRequired
        }

        // Reads only the first network status the flow emits, suspending until one arrives, so
        // later changes do not affect this result.
        val deviceOnline = getNetworkConnectionUseCase().first().isConnected()
        val permissionsAvailable = permissionsInfo.isAvailable

        val affiliateUserLocationRequestsEnabled =
            featureFlags.isEnabled(FeatureFlag.AffiliateChannelUserLocationPrompt)

        // Permission is asked for only when all three conditions hold. Being offline, having the
        // prompt flag off or already having permission each leads to a plain request.
        return if (deviceOnline && affiliateUserLocationRequestsEnabled && !permissionsAvailable) {
            LocalisationRequestMode.ObtainUserPermissionAndMakeLocationRequest
        } else {
            LocalisationRequestMode.MakeLocalizationRequest
        }
    }
}
