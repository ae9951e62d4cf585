/*
 * Decides after sign-in whether a free-tier account should be sent to a roadblock screen. run
 * loads the current persona and passes it through a chain of early-return checks. Only when every
 * check passes does it mark the shared DisplayStateHolder as displayed and return a
 * FreeTierRoadblock destination. Otherwise it returns null and leaves that state unchanged.
 */
package com.dortano.feature.postauthentication.preconditions

import app.braze.gate.DisplayStateHolder
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.profile.settings.Persona
import provider.ConfigsProvider
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.account.usecase.IsAccountFlagUseCase
import com.dortano.feature.billing.usecase.IsInAppPurchaseAvailableUseCase
import freetier.ShouldDisplayFreeTierRoadblockUseCase
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase
import com.dortano.framework.brazekit.IsDeeplinkInternal
import deeplink.destination.DeeplinkDestination

@Instrumented
class ShowFreeTierRoadblockTaskImpl(
    private val featureFlags: FeatureFlags,
    private val configs: ConfigsProvider,
    private val isAccountFreeUseCase: IsAccountFlagUseCase,
    private val shouldDisplayFreeTierRoadblockUseCase: ShouldDisplayFreeTierRoadblockUseCase,
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase,
    private val isInAppPromosEnabledUseCase: IsInAppPurchaseAvailableUseCase,
    private val deeplinkNavigation: DeeplinkNavigation,
    private val roadblockDisplayCoordinator: DisplayStateHolder,
    private val doesBrazeMessageHaveRoadblockExtra: IsDeeplinkInternal
) : ShowFreeTierRoadblockTask {

    /**
     * Builds the destination from the configured free-tier roadblock slug and the in-app purchase
     * availability result. The destination's own navigation is set to None.
     */
    private suspend fun getStartupDestinationForFreeTierRoadblock(): DeeplinkDestination {
        val slug = configs.get().postAuthentication.freeTierRoadblock.slug
        val showPromo = isInAppPromosEnabledUseCase.invoke()
        return DeeplinkDestination.FreeTierRoadblock(
            slug = slug,
            inAppPromosEnabled = showPromo,
            deeplinkNavigation = DeeplinkNavigation.None
        )
    }

    // Checks the injected deeplink navigation, not the receiver
    private fun DeeplinkNavigation.isDefaultOrCommerceDeeplink(): Boolean {
        return deeplinkNavigation == DeeplinkNavigation.Default ||
            deeplinkNavigation == DeeplinkNavigation.Commerce
    }

    private fun Persona.isKids(): Boolean = type == Persona.PersonaType.Kid

    /**
     * The checks run cheapest-first and return false at the first failure, so later use cases are
     * not invoked once an earlier check rejects.
     */
    private suspend fun shouldShowFreeTierRoadblock(currentPersona: Persona?): Boolean {
        if (deeplinkNavigation.isDefaultOrCommerceDeeplink()) return false

        if (!featureFlags.isEnabled(FeatureFlag.FreeTierRoadblock)) return false

        // A null persona makes the safe call yield null, and null == true is false, so a missing
        // persona does not block the roadblock here.
        if (currentPersona?.isKids() == true) return false

        if (!isAccountFreeUseCase.invoke()) return false

        // Both parts must hold: the use case must approve, and the injected IsDeeplinkInternal
        // check must return false.
        return shouldDisplayFreeTierRoadblockUseCase.invoke() && !doesBrazeMessageHaveRoadblockExtra()
    }

    override suspend fun run(): DeeplinkDestination? {
        val currentPersona = getCurrentPersonaUseCase.invoke()
        if (!shouldShowFreeTierRoadblock(currentPersona)) return null

        // This flag is set before the destination is built, and ShowNoAccessRoadblockTaskImpl
        // reads it through isDisplayed to skip its own roadblock.
        roadblockDisplayCoordinator.setDisplayed(true)
        return getStartupDestinationForFreeTierRoadblock()
    }
}
