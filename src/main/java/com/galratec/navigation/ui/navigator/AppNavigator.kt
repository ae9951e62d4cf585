/*
 * Turns each template navigation event into a change on the fragment's navigation controller, an
 * external activity launch, or a return to the previous screen. handleNavigation is the single
 * entry point and sends each event to one private opener. The openers build route objects from the
 * event's deeplink and template data, plus slugs read from the config provider or the
 * roadblock-slug use case. A feature flag picks the startup route type, and the flex-form use case
 * picks the sign-in route. Going back marks the previous back stack entry with
 * isComingFromTemplate before popping, so the screen below can tell it was reached from a
 * template.
 */
package com.galratec.navigation.ui.navigator

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.auth.navigation.SignInRoute
import app.auth.navigation.InputUserIdentifierRoute
import app.auth.navigation.SignUpRoute
import app.bootstrap.navigateTo
import app.bootstrap.popBackStackOrFinish
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.ixvirix.IxviRixRoute
import provider.ConfigsProvider
import app.report.ErrorReport
import logging.Log2
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.auth.usecase.IsFlexFormEnabledUseCase as IsFlexFormSignInUseCase
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.feature.myaccount.ui.model.MyAccountTabOptions
import com.dortano.feature.ixvirix.ui.IxviRixPageName
import com.dortano.feature.ixvirix.ui.model.IxviRixSection
import com.dortano.feature.postauthentication.usecase.GetBillingPartnerUrlUseCase as GetRoadblockSlugUseCase
import com.dortano.feature.template.ui.legacy.TemplateNavigationEvent
import com.dortano.feature.template.ui.models.Template
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.labels.LabelStringIds
import notificationevents.InAppNotificationEvents
import navigation.routes.MyAccountRoute
import navigation.startup.LegacyStartupRoute
import navigation.startup.StartupRoute
import navigation.template.PaywallFixBillingRoute

@Instrumented
internal class AppNavigator(
    private val fragment: Fragment,
    private val configs: ConfigsProvider,
    private val getRoadblockSlugUseCase: GetRoadblockSlugUseCase,
    private val inAppNotificationEvents: InAppNotificationEvents,
    private val isFlexFormSignInUseCase: IsFlexFormSignInUseCase,
    private val featureFlags: FeatureFlags,
) : NavigationHandler<TemplateNavigationEvent> {

    override suspend fun handleNavigation(navigationIntent: TemplateNavigationEvent) {
        when (navigationIntent) {
            is TemplateNavigationEvent.NavigateToSignUp -> openTemplateRoadblock(navigationIntent)
            is TemplateNavigationEvent.NavigateToSignIn -> navigateToDeeplink(navigationIntent.deeplinkNavigation)
            TemplateNavigationEvent.NavigateToMyAccount -> openMyAccountTabs()
            // The downloads event goes to the startup flow as an upsell journey, not to the plan
            // picker route used for NavigateToNewIxviRix.
            TemplateNavigationEvent.NavigateToDownloads -> openIxviRix()
            is TemplateNavigationEvent.NavigateToNewIxviRix -> openIxviRixWithIntent(navigationIntent)
            is TemplateNavigationEvent.NavigateToWebPurchase -> openExternalUrl(navigationIntent.url)
            is TemplateNavigationEvent.NavigateToLearnMore -> openLearnMoreRoadblock(navigationIntent.deeplinkNavigation)
            is TemplateNavigationEvent.NavigateToRoadblock -> openNoAccessRoadblock(
                navigationIntent.deeplinkNavigation
            )

            is TemplateNavigationEvent.NavigateToServiceUnavailable -> openServiceUnavailableRoadblock(
                navigationIntent.deeplinkNavigation
            )

            is TemplateNavigationEvent.NavigateToFreeTierRoadblock -> openFreeTierRoadblock(
                navigationIntent.deeplinkNavigation
            )

            TemplateNavigationEvent.NavigateBack -> navigateBackFromTemplate()
            is TemplateNavigationEvent.FixSubscriptionDeeplink -> openDeeplinkUrl(navigationIntent.deeplinkUrl)
            // The input-identifier event always starts with DeeplinkNavigation.None, unlike
            // NavigateToSignIn, whose deeplink is passed on through navigateToDeeplink.
            TemplateNavigationEvent.NavigateToInputUserIdentifier -> openDefaultRoute()
        }
    }

    private fun openDefaultRoute() {
        fragment.findNavController().navigate(InputUserIdentifierRoute(DeeplinkNavigation.None))
    }

    /**
     * Unlike openExternalUrl, this does not check for a handler first; it relies on catching
     * ActivityNotFoundException, and a missing handler is only logged, with no in-app
     * notification.
     */
    private fun openDeeplinkUrl(deeplinkUrl: String) {
        try {
            fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(deeplinkUrl)))
        } catch (e: ActivityNotFoundException) {
            Log2.e(ErrorReport(), tag = "AppNavigator") {
                "No app found to handle the intent to open deeplink url: $deeplinkUrl"
            }
        }
        // This sits after the try/catch, so the template closes even when no app could open the
        // link.
        navigateBackFromTemplate()
    }

    /**
     * pageFrom comes from toIxviRixPageName; for example, a LearnMore template yields
     * IxviRixPageName.WhatsMoving, and a null template yields Default.
     */
    private fun openTemplateRoadblock(navigationIntent: TemplateNavigationEvent.NavigateToSignUp) {
        fragment.findNavController().navigate(
            SignUpRoute(
                pageFrom = toIxviRixPageName(navigationIntent.template),
                deeplinkNavigation = navigationIntent.deeplinkNavigation
            ),
        )
    }

    private fun openMyAccountTabs() {
        fragment.findNavController().navigateTo(MyAccountRoute(tabOptions = MyAccountTabOptions.None))
    }

    private fun openIxviRix() {
        // The flag only picks which startup route type is used; both get the same arguments (the
        // built start-up routes carry no upsell-journey arguments: the start-up knows it comes from
        // the template).
        val route = if (featureFlags.isEnabled(FeatureFlag.StartupCompose)) {
            StartupRoute(isComingFromTemplate = true)
        } else {
            LegacyStartupRoute(isComingFromTemplate = true)
        }
        fragment.findNavController().navigateTo(route)
    }

    /**
     * The section is always None and isUpsellJourney is always false here; only the page name and
     * deeplink vary with the event.
     */
    private fun openIxviRixWithIntent(navigationIntent: TemplateNavigationEvent.NavigateToNewIxviRix) {
        fragment.findNavController().navigateTo(
            IxviRixRoute(
                pageFrom = toIxviRixPageName(navigationIntent.template),
                ixviRixSection = IxviRixSection.None,
                isUpsellJourney = false,
                deeplinkNavigation = navigationIntent.deeplinkNavigation
            )
        )
    }

    /**
     * The four roadblock openers build the same PaywallFixBillingRoute shape. Only the Template
     * value and the slug source differ, and the third argument is always null. configs.get() is
     * called each time one of these runs, rather than being cached in the navigator.
     */
    private fun openLearnMoreRoadblock(deeplinkNavigation: DeeplinkNavigation) {
        fragment.findNavController().navigateTo(
            PaywallFixBillingRoute(
                deeplinkNavigation,
                Template.LearnMore,
                null,
                configs.get().templates.slugs.learnMore
            )
        )
    }

    /**
     * This is the only roadblock whose slug comes from the injected use case rather than from the
     * config provider's template slugs.
     */
    private fun openNoAccessRoadblock(deeplinkNavigation: DeeplinkNavigation) {
        fragment.findNavController().navigateTo(
            PaywallFixBillingRoute(
                deeplinkNavigation,
                Template.NoAccessRoadblock,
                null,
                getRoadblockSlugUseCase()
            )
        )
    }

    private fun openServiceUnavailableRoadblock(deeplinkNavigation: DeeplinkNavigation) {
        fragment.findNavController().navigateTo(
            PaywallFixBillingRoute(
                deeplinkNavigation,
                Template.ServiceUnavailable,
                null,
                configs.get().templates.slugs.serviceUnavailable
            )
        )
    }

    private fun openFreeTierRoadblock(deeplinkNavigation: DeeplinkNavigation) {
        fragment.findNavController().navigateTo(
            PaywallFixBillingRoute(
                deeplinkNavigation,
                Template.FreeTierRoadblock,
                null,
                configs.get().templates.slugs.freeTierRoadblock
            )
        )
    }

    /**
     * If the fragment has no activity, or the activity has no package manager, the let block is
     * skipped and the URL is silently ignored. Otherwise the intent is resolved before launch, so
     * the no-handler case shows an error notification instead of throwing.
     */
    private fun openExternalUrl(url: String) {
        fragment.activity?.packageManager?.let { packageManager ->
            val openUrlIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            if (openUrlIntent.resolveActivity(packageManager) != null) {
                fragment.startActivity(openUrlIntent)
            } else {
                // The user sees an error notification that uses the noAppToOpenUrl label, and the
                // failure is also logged below.
                inAppNotificationEvents.emit(
                    InAppNotification(
                        icon = InAppNotification.Icon.Error,
                        message = InAppNotification.Label.StringResource(LabelStringIds.noAppToOpenUrl),
                    )
                )
                Log2.e(ErrorReport(), tag = "SamsungPurchaseJourney") {
                    "No app found to handle the intent to open url: $url"
                }
            }
        }
    }

    /**
     * The flex-form use case is evaluated on each sign-in event; when it is true the
     * identifier-input route gets the deeplink, and otherwise the classic sign-in route gets it.
     */
    private fun navigateToDeeplink(deeplinkNavigation: DeeplinkNavigation) {
        if (isFlexFormSignInUseCase()) {
            fragment.findNavController().navigate(InputUserIdentifierRoute(deeplinkNavigation))
        } else {
            fragment.findNavController().navigate(SignInRoute(email = "", deeplinkNavigation = deeplinkNavigation))
        }
    }

    private fun navigateBackFromTemplate() {
        // The flag is written to the previous entry's saved state before popping, so it is in
        // place when that entry becomes current. If there is no previous entry, the safe calls
        // skip the write and the pop still runs.
        fragment.findNavController().previousBackStackEntry?.savedStateHandle?.set("isComingFromTemplate", true)
        fragment.popBackStackOrFinish()
    }

    /**
     * This is used only for the sign-up and new-IxviRix routes. Three templates have their own
     * page names, and any other template, or null, maps to Default.
     */
    private fun toIxviRixPageName(template: Template?): IxviRixPageName = when (template) {
        Template.FreeTierRoadblock -> IxviRixPageName.FreeTierRoadblock
        Template.LearnMore -> IxviRixPageName.WhatsMoving
        Template.NoAccessRoadblock -> IxviRixPageName.Roadblock
        else -> IxviRixPageName.Default
    }
}
