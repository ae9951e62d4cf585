/*
 * Decides whether to route a user with no access to a roadblock template at startup. run applies
 * the feature-flag, account-segment, downloads and already-displayed checks in order. Only when
 * all of them pass does it mark the shared DisplayStateHolder as displayed and return a
 * NoAccessRoadblock destination; otherwise it returns null.
 */
package com.dortano.feature.postauthentication.preconditions

import app.braze.gate.DisplayStateHolder
import app.features.FeatureFlag
import app.features.FeatureFlags
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.account.usecase.CheckFreshAccountSegmentNoAccessUseCase
import com.dortano.feature.billing.usecase.IsPurchaseRestoreAvailableUseCase
import com.dortano.feature.postauthentication.usecase.GetBillingPartnerUrlUseCase
import deeplink.destination.DeeplinkDestination

@Instrumented
class ShowNoAccessRoadblockTaskImpl(
    private val featureFlags: FeatureFlags,
    private val checkFreshAccountSegmentNoAccessUseCase: CheckFreshAccountSegmentNoAccessUseCase,
    private val shouldGoToDownloads: Boolean,
    private val getRoadblockSlugUseCase: GetBillingPartnerUrlUseCase,
    private val roadblockDisplayCoordinator: DisplayStateHolder,
    private val shouldOpenBraviLorRoadblockOffersUseCase: IsPurchaseRestoreAvailableUseCase
) : ShowNoAccessRoadblockTask {

    /**
     * The slug comes from the billing partner URL use case, and useBraviLor comes from the
     * purchase-restore availability use case.
     */
    private suspend fun getStartupDestinationForTemplate(): DeeplinkDestination {
        return DeeplinkDestination.NoAccessRoadblock(
            slug = getRoadblockSlugUseCase.invoke(),
            deeplinkNavigation = DeeplinkNavigation.None,
            useBraviLor = shouldOpenBraviLorRoadblockOffersUseCase.invoke()
        )
    }

    /**
     * The account segment use case is only invoked when the EntitlementValidation flag is enabled.
     */
    private suspend fun shouldShowRoadblockTemplate(shouldGoToDownloads: Boolean): Boolean {
        if (!featureFlags.isEnabled(FeatureFlag.EntitlementValidation)) return false

        if (!checkFreshAccountSegmentNoAccessUseCase.invoke()) return false

        // For example, if ShowFreeTierRoadblockTaskImpl has already called setDisplayed(true) on
        // the same holder, isDisplayed returns true and this returns false, so at most one of the
        // two roadblocks is shown.
        return !shouldGoToDownloads && !roadblockDisplayCoordinator.isDisplayed()
    }

    override suspend fun run(): DeeplinkDestination? {
        val shouldShowRoadblockTemplate = shouldShowRoadblockTemplate(shouldGoToDownloads)
        if (!shouldShowRoadblockTemplate) return null

        // The flag is marked before returning, so a later task that checks the same holder sees
        // the roadblock as shown.
        roadblockDisplayCoordinator.setDisplayed(true)
        return getStartupDestinationForTemplate()
    }
}
