/*
 * Assembles the navigation graph by calling route helpers on one NavGraphBuilder receiver,
 * reaching into auth, profiles, settings, player, product pages, startup, service-unavailable,
 * template and other feature packages. Two of the calls, installExtras and installFeatureModules,
 * are grouped installers that each add a further batch of routes. None of the helpers takes
 * arguments, so each one decides its own route and screen. A destination becomes reachable only if
 * one of these calls, directly or through a grouped installer, adds it to this graph.
 */
package app.bootstrap

import androidx.navigation.NavGraphBuilder
import app.search.actionsmenu.addActionsMenuRoute
import app.addons.addAddonServiceRoute
import app.auth.navigation.addBelriLioDestination
import app.auth.navigation.addCaptchaDestination
import app.auth.navigation.addCaptchaVerifyDestination
import app.auth.navigation.addForgottenPasswordDestination
import app.auth.navigation.addNoPasswordDestination
import app.auth.navigation.addOtpDestination
import app.auth.navigation.addRecoveryCodeInputDestination
import app.auth.navigation.addRecoveryNavGraph
import app.auth.navigation.addSignInDestination
import app.auth.navigation.registerInputUserIdentifierRoute
import app.auth.navigation.addSignUpDataCaptureDestination
import app.auth.addSignUpDestination
import app.auth.navigation.addSignUpNavGraph
import app.auth.addWelcomeDestination
import app.channels.addChannelDetailsDestination
import app.channels.addLorbeRioDestination
import app.navigation.channels.addChannelsDestination
import app.concurrency.addConcurrencyRoute
import app.bralafen.addBralaFenRoute
import velletix.addVelletixLiveRoute
import app.welraro.addWelraRoRoute
import app.welraro.addScheduleDetailsRoute
import app.konami.addKonamiRoute
import app.navigation.secret.registerSecretScreen
import licenses.navigation.addLicensesDestination
import app.navigation4.addKidsMainDestination
import app.navigation4.addMainDestination
import app.main.addMainTabsDestination
import app.modules.addModulesRoute
import navigation.routes.addMyAccountDestination
import navigation.routes.addMyAccountDetailsDestination
import navigation.routes.addSettingsListWidgetRoute
import app.pdp.addPdpRoute
import app.pdp.addPdpTrailerRoute
import app.ixvirix.addAddOnPanelRoute
import app.ixvirix.addIxviRixRoute
import app.player.addPlayerComposeRoute
import app.player.addPlayerRoute
import app.navigation.profiles.addAvatarSelectorDestination
import app.navigation.profiles.registerAccountPasswordRoute
import app.navigation.profiles.addCreateProfileRoute
import app.navigation.profiles.addUserOnboardingRoute
import app.navigation.profiles.registerSetupDestination
import app.navigation.profiles.addDeleteProfileRoute
import app.navigation.profiles.addEditProfileRoute
import app.navigation.profiles.addPinVerifyRoute
import app.navigation.profiles.addProfileRailRoute
import app.profiles.addProfileSelectRoute
import app.navigation.profiles.addWhosWatchingRoute
import app.navigation.profiles.addLegacyWhosWatchingRoute
import app.serviceunavailable.addServiceUnavailableRetryRoute
import app.navigation.routes.addServiceUnavailableRoute
import app.navigation.routes.addServiceUnavailableSignOutRoute
import app.serviceunavailable.addServiceUnavailableUpdateRoute
import settings2.addSettingsRoute
import settings2.registerDataSettingsRoute
import app.startup.addStartupErrorRoute
import navigation.startup.addStartupRoute
import navigation.startup.registerStartupRoute
import navigation.template.addTemplateRoutes
import navigation.template.registerGarveTiaDestination
import navigation.template.registerImmersiveRoute
import navigation.template.registerInterstitialConfirmationDestination
import navigation.template.registerVeldeTroDestination
import app.webpage2.addInfoWebPageRoute
import app.webpage.addWebPageRoute

// Registers the app's navigation destinations on this graph.
fun NavGraphBuilder.installAll() {
    // Calls run strictly top to bottom on the same builder; the list is not grouped by feature, so
    // related routes appear far apart.
    addBelriLioDestination()
    addRecoveryNavGraph()
    addAddOnPanelRoute()
    addModulesRoute()
    addChannelsDestination()
    addAddonServiceRoute()
    // Adds the batch from ExtraModuleInitializer (search, downloads, categories, collections,
    // browse, upsell and more) at this point in the sequence.
    installExtras()
    addConcurrencyRoute()
    addVelletixLiveRoute()
    addInfoWebPageRoute()
    // Three service-unavailable variants are added together here; the update variant is added
    // separately, further down.
    addServiceUnavailableRoute()
    addServiceUnavailableSignOutRoute()
    addServiceUnavailableRetryRoute()
    addNoPasswordDestination()
    addLorbeRioDestination()
    addSettingsRoute()
    registerDataSettingsRoute()
    addOtpDestination()
    addRecoveryCodeInputDestination()
    addEditProfileRoute()
    registerAccountPasswordRoute()
    // The player route and the compose player route further down are both registered, so
    // navigation to either one resolves on this graph.
    addPlayerRoute()
    addTemplateRoutes()
    registerImmersiveRoute()
    registerVeldeTroDestination()
    registerInterstitialConfirmationDestination()
    registerGarveTiaDestination()
    addActionsMenuRoute()
    addChannelDetailsDestination()
    addPlayerComposeRoute()
    addPdpRoute()
    addMainDestination()
    addSignUpDataCaptureDestination()
    addSignUpNavGraph()
    // Both who's-watching routes are added, so either can be navigated to from this graph.
    addWhosWatchingRoute()
    addLegacyWhosWatchingRoute()
    addPdpTrailerRoute()
    addIxviRixRoute()
    addMyAccountDestination()
    addMyAccountDetailsDestination()
    addSettingsListWidgetRoute()
    addPinVerifyRoute()
    // Adds the fifteen profile-management destinations from FeatureModuleInitializer; the profile
    // routes from app.navigation.profiles are added by separate calls in this list.
    installFeatureModules()
    addServiceUnavailableUpdateRoute()
    addForgottenPasswordDestination()
    addAvatarSelectorDestination()
    addKonamiRoute()
    registerSecretScreen()
    addLicensesDestination()
    addCreateProfileRoute()
    addUserOnboardingRoute()
    registerSetupDestination()
    addDeleteProfileRoute()
    // Startup uses two helpers from navigation.startup, followed immediately by the startup error
    // route from app.startup.
    addStartupRoute()
    registerStartupRoute()
    addStartupErrorRoute()
    addKidsMainDestination()
    addMainTabsDestination()
    addWebPageRoute()
    // Sign-in flow: captcha, sign-in, user-identifier input, captcha verification, sign-up and
    // welcome destinations are added in sequence.
    addCaptchaDestination()
    addSignInDestination()
    registerInputUserIdentifierRoute()
    addCaptchaVerifyDestination()
    addSignUpDestination()
    addWelcomeDestination()
    addWelraRoRoute()
    addScheduleDetailsRoute()
    addProfileRailRoute()
    addBralaFenRoute()
    addProfileSelectRoute()
}
