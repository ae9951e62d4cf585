/*
 * Decides after authentication whether to route the user to a fix-billing roadblock. run() checks
 * two feature flags, a message extra and a freshly fetched subscription status, in that order.
 * Only when the subscription is on hold does it mark the roadblock as displayed and build the
 * destination, whose slug depends on whether the purchase was billed through the same partner.
 */
package com.dortano.feature.postauthentication.preconditions

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.account.usecase.GetFreshUserSubscriptionUseCase
import com.dortano.feature.billing.usecase.IsSamePartnerPurchaseBilledUseCase
import com.dortano.framework.brazekit.IsDeeplinkInternal
import com.dortano.player.usecase.GetDeviceIdUseCase
import provider.ConfigsProvider
import deeplink.destination.DeeplinkDestination
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.braze.gate.DisplayStateHolder
import app.profile2.SubscriptionStatus

@Instrumented
internal class ShowFixBillingRoadblockTaskImpl(
    private val featureFlags: FeatureFlags,
    private val configs: ConfigsProvider,
    private val getFreshUserSubscriptionUseCase: GetFreshUserSubscriptionUseCase,
    private val isSamePartnerPurchaseBilledUseCase: IsSamePartnerPurchaseBilledUseCase,
    private val getDeviceIdUseCase: GetDeviceIdUseCase,
    private val roadblockDisplayCoordinator: DisplayStateHolder,
    private val doesBrazeMessageHaveRoadblockExtra: IsDeeplinkInternal,
) : ShowFixBillingRoadblockTask {

    override suspend fun run(): DeeplinkDestination? {
        if (shouldShowFixBillingRoadblockTemplate().not()) return null
        // The holder is set only on the path that returns a roadblock; a null result leaves it
        // untouched.
        roadblockDisplayCoordinator.setDisplayed(true)
        return getStartupDestinationForTemplate()
    }

    private suspend fun shouldShowFixBillingRoadblockTemplate(): Boolean {
        val isLightFullFlow = featureFlags.isEnabled(FeatureFlag.LightweightPortfolio) &&
            featureFlags.isEnabled(FeatureFlag.EntitlementValidation)

        if (!isLightFullFlow) return false
        // A message carrying the roadblock extra stops here, before any subscription fetch or
        // device-id lookup.
        if (doesBrazeMessageHaveRoadblockExtra()) return false

        // A failed fetch or missing subscription gives null via getOrNull, which never equals
        // OnHold, so errors mean no roadblock.
        val onHoldStatus = getFreshUserSubscriptionUseCase.execute(getDeviceIdUseCase())
            .getOrNull()?.status == SubscriptionStatus.OnHold

        return onHoldStatus
    }

    private suspend fun getStartupDestinationForTemplate(): DeeplinkDestination {
        val isSamePartnerPurchaseBilled = isSamePartnerPurchaseBilledUseCase()
        // Same-partner billing selects the fixBillingSamePartner slug; otherwise the generic
        // fixBilling slug is used.
        val message = if (isSamePartnerPurchaseBilled) {
            configs.get().startup().templates().fixBillingSamePartner()
        } else {
            configs.get().startup().templates().fixBilling()
        }
        val navigation = DeeplinkNavigation.None
        return DeeplinkDestination.FixBillingRoadblock(
            slug = message,
            deeplinkNavigation = navigation,
        )
    }
}
