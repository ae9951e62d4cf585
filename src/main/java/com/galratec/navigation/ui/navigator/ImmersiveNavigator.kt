/*
 * Turns each ImmersiveNavigation intent into a change of screen. Most intents push a route through
 * the fragment's nav controller. Auth routes go through androidx navigate, and the others go
 * through the app's navigateTo extension. Web purchase instead leaves the navigation graph and
 * fires an ACTION_VIEW intent. Where an intent carries a DeeplinkNavigation, it is passed
 * unchanged into the target route. The only shared dependency is ConfigsProvider, which is read at
 * the moment learn-more is handled.
 */
package com.galratec.navigation.ui.navigator

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.auth.navigation.InputUserIdentifierRoute
import app.auth.navigation.SignInRoute
import app.auth.navigation.SignUpRoute
import com.galratec.feature.immersive.ui.ImmersiveNavigation
import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.analytics.entity.PageType
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.ixvirix.ui.IxviRixInitialFocusState
import com.dortano.feature.ixvirix.ui.IxviRixPageName
import com.dortano.feature.ixvirix.ui.model.IxviRixSection
import com.dortano.feature.template.ui.models.Template
import com.dortano.ui.arch.NavigationHandler
import provider.ConfigsProvider
import settings2.SettingsRoute
import app.konami.KonamiRoute
import app.ixvirix.IxviRixRoute
import app.bootstrap.navigateTo
import navigation.template.PaywallFixBillingRoute

/**
 * Holds no mutable state; every call resolves the nav controller from the fragment again.
 */
@Instrumented
class ImmersiveNavigator(
    private val fragment: Fragment,
    private val configs: ConfigsProvider,
) : NavigationHandler<ImmersiveNavigation> {

    /**
     * Serves NavigateToInputUserIdentifier, passing its mobile flag and deeplink straight into the
     * route with named arguments.
     */
    private fun navigateToFlexForm(deeplinkNavigation: DeeplinkNavigation, isFlexFormMobileEnabled: Boolean) {
        fragment.findNavController().navigate(
            InputUserIdentifierRoute(
                isFlexFormMobileEnabled = isFlexFormMobileEnabled,
                deeplinkNavigation = deeplinkNavigation
            )
        )
    }

    /**
     * Serves NavigateToKonami, pushing the argument-free KonamiRoute.
     */
    private fun navigateToDefault() {
        fragment.findNavController().navigateTo(KonamiRoute)
    }

    /**
     * configs.get() is called on each invocation, so the learn-more URL reflects the remote config
     * current at that moment. The template is fixed to Template.LearnMore, and the third argument
     * is always null.
     */
    private fun navigateToLearnMore(deeplinkNavigation: DeeplinkNavigation) {
        fragment.findNavController().navigateTo(
            PaywallFixBillingRoute(
                deeplinkNavigation,
                Template.LearnMore,
                null,
                configs.get().remoteConfig.learnMore.url
            )
        )
    }

    /**
     * Called only from the NavigateToIxviRix branch, which passes that intent's three values
     * through in order.
     */
    private fun navigateToIxviRix(
        deeplinkNavigation: DeeplinkNavigation,
        pageFrom: IxviRixPageName,
        initialFocusState: IxviRixInitialFocusState,
    ) {
        // Only the page of origin, focus state and deeplink vary; the other arguments are fixed to
        // null, false or IxviRixSection.None.
        fragment.findNavController().navigateTo(
            IxviRixRoute(
                null,
                pageFrom,
                IxviRixSection.None,
                false,
                null,
                null,
                deeplinkNavigation,
                initialFocusState
            )
        )
    }

    private fun navigateToImmersive() {
        fragment.findNavController().navigateTo(SettingsRoute(PageType.Immersive))
    }

    /**
     * Despite its name, this opens SignInRoute for the NavigateToSignIn branch, forwarding the
     * deeplink and the isFromImmersiveOffers flag.
     */
    private fun navigateToImmersiveOffers(
        deeplinkNavigation: DeeplinkNavigation,
        isFromImmersiveOffers: Boolean,
    ) {
        fragment.findNavController().navigate(
            SignInRoute(
                email = "",
                deeplinkNavigation = deeplinkNavigation,
                isFromImmersiveOffers = isFromImmersiveOffers,
            )
        )
    }

    /**
     * Despite its name, this opens SignUpRoute for the NavigateToSignUp branch.
     */
    private fun navigateToDeeplink(deeplinkNavigation: DeeplinkNavigation) {
        fragment.findNavController().navigate(SignUpRoute(deeplinkNavigation = deeplinkNavigation))
    }

    /**
     * The URL is parsed as given and handed to whichever activity handles ACTION_VIEW; the back
     * stack is left unchanged.
     */
    private fun openUrl(url: String) {
        fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    override suspend fun handleNavigation(navigationIntent: ImmersiveNavigation) {
        // Argument-free intents are matched by equality, and those carrying data are matched with
        // is so their fields can be read.
        when (navigationIntent) {
            ImmersiveNavigation.NavigateToKonami -> navigateToDefault()
            is ImmersiveNavigation.NavigateToLearnMore -> navigateToLearnMore(navigationIntent.deeplinkNavigation)
            // Privacy settings opens the settings page with PageType.Immersive.
            ImmersiveNavigation.NavigateToPrivacySettings -> navigateToImmersive()
            is ImmersiveNavigation.NavigateToSignIn -> navigateToImmersiveOffers(
                navigationIntent.deeplinkNavigation,
                navigationIntent.isFromImmersiveOffers
            )
            is ImmersiveNavigation.NavigateToSignUp -> navigateToDeeplink(navigationIntent.deeplinkNavigation)
            is ImmersiveNavigation.NavigateToIxviRix -> navigateToIxviRix(
                navigationIntent.deeplinkNavigation,
                navigationIntent.pageFrom,
                navigationIntent.initialFocusState
            )

            is ImmersiveNavigation.NavigateToInputUserIdentifier -> navigateToFlexForm(
                deeplinkNavigation = navigationIntent.deeplinkNavigation,
                isFlexFormMobileEnabled = navigationIntent.isFlexFormMobileEnabled
            )
            is ImmersiveNavigation.NavigateToWebPurchase -> openUrl(navigationIntent.url)
        }
    }
}
