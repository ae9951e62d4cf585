/*
 * Backs the settings screen: it loads the settings list and app logo into SettingsState and turns
 * each SettingsScreenEvent into state changes, analytics events or navigation events. Every event
 * first passes through processEvent, so the build-version tap counter survives only an unbroken
 * run of build-version taps. Signing out takes three events in order: SignOutClick opens the
 * dialog, PerformSignOut locks the back button and shows loading, and signOut then clears the
 * session, disconnects cast and navigates to sign-in. A reconnect flow reloads the settings only
 * when the list in state is still empty.
 */
package com.dortano.feature.settings.ui

import logos.LogoScreen
import app.applogo.mapping.toAppLogo
import app.playback.actions.ConfirmAction
import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.analytics.entity.PageType
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.analytics.usertracking.AnalyticsTracker
import com.dortano.core.network.usecase.NetworkReconnectedDebounceUseCase
import com.dortano.feature.account.usecase.IsUserAuthenticatedUseCase
import com.dortano.feature.account.wifisettings.AccountWifiSettings
import com.dortano.feature.applogo.usecase.GetAppLogoUseCase
import com.dortano.feature.auth.usecase.ClearAuthSessionUseCase
import com.dortano.feature.downloads.usecase.HasDownloadsUseCase
import com.dortano.feature.localisation.LocalisationHandler
import com.dortano.feature.myaccount.usecase.GetSettingsItemsUseCase
import com.dortano.feature.settings.analytics.SettingsNavigationEvent as SettingsAnalyticsEvent
import com.dortano.feature.webpage.ui.navigation.InfoWebPageType
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import provider.Provider
import app.failure.RailException
import app.features.FeatureFlag
import app.features.FeatureFlags
import kotlinx.coroutines.flow.FlowCollector
import logging.Log
import app.report.ErrorReport
import app.settings3.SettingsItem
import app.settings3.SettingsItem.ItemAction

/**
 * The constructor wires in use cases for settings items, auth state, downloads, sign-out, cast
 * disconnect and the app logo, plus the analytics, labels, feature flag and config sources that
 * the handlers below read.
 */
@Instrumented
internal class SettingsViewModel(
    private val getMyAccountSettingsUseCase: GetSettingsItemsUseCase,
    private val featureFlags: FeatureFlags,
    private val analytics: AnalyticsListener,
    private val getNetworkReconnectedDebounceUseCase: NetworkReconnectedDebounceUseCase,
    private val labels: Labels,
    private val hasDownloadsUseCase: HasDownloadsUseCase,
    private val signOutUseCase: ClearAuthSessionUseCase,
    private val localisationHandler: LocalisationHandler,
    private val disconnectCastUseCase: ConfirmAction,
    private val accountWifiSettingsManager: AccountWifiSettings,
    private val configs: Provider,
    private val isUserAuthenticatedUseCase: IsUserAuthenticatedUseCase,
    private val userTracking: AnalyticsTracker,
    private val getAppLogoUseCase: GetAppLogoUseCase,
) : BaseViewModel<SettingsState, SettingsScreenEvent, SettingsNavigationEvent>(
      initialState = SettingsState(),
  ) {

    init {
        // The settings are loaded before loadAppLogo is called, and loadAppLogo starts its own
        // coroutine, so the logo request does not delay the list.
        launch {
            getSettings()
            loadAppLogo()
        }
        // The collector holds this view model so each reconnect emission can read the current
        // state and call getSettings.
        launchWhileVisible { getNetworkReconnectedDebounceUseCase().collect(SettingsCollector(this@SettingsViewModel)) }
    }

    override fun handleEvent(event: SettingsScreenEvent, currentState: SettingsState) {
        // This must run before the dispatch below, because handleSettingClick increments the
        // counter that this call would otherwise reset.
        processEvent(event)
        when (event) {
            SettingsScreenEvent.DataSettingsClick -> {
                navigate(SettingsNavigationEvent.NavigateToDataSettings)
            }

            is SettingsScreenEvent.EndpointItemClick -> handleInfoPageClick(event, event.pageFrom)
            is SettingsScreenEvent.CookieManagementClick -> handleSettingsChange(event)
            is SettingsScreenEvent.HideSignOutDialog -> handleSignOut(false)
            is SettingsScreenEvent.LicensesClick -> navigate(
                SettingsNavigationEvent.NavigateToLicenses(
                    event.licensesData.title,
                ),
            )

            is SettingsScreenEvent.ListPageClick -> handleHelpClick(event)
            is SettingsScreenEvent.OnPageLoad -> {
                trackPageView(event.pageFrom)
            }

            is SettingsScreenEvent.SetWifiOnlyPlayback -> setWifiOnlyPlayback(event.isEnabled)
            is SettingsScreenEvent.PerformSignOut -> confirmSignOut()

            is SettingsScreenEvent.SignOutClick -> {
                showSignOutDialog()
            }

            is SettingsScreenEvent.TextWithActionClick -> handleSettingClick(event.textWithAction)
            is SettingsScreenEvent.WidgetItemClick -> navigateToWidget(event)
            SettingsScreenEvent.DismissSignOutError -> hideSignOutError()

            is SettingsScreenEvent.TextWithDescriptionClick -> navigate(SettingsNavigationEvent.NavigateToTextWithDescription)

            SettingsScreenEvent.DismissAccountClosureDialog -> hideAccountDeletionDialog()
            SettingsScreenEvent.ConfirmAccountClosureDialog -> confirmAccountClosureDialog()
            SettingsScreenEvent.BackClicked -> navigateBack()
        }
    }

    /**
     * Only buildVersionCounter is transient; dialogs, errors and the loaded list are left as they
     * are.
     */
    private fun clearTransientState(state: SettingsState): SettingsState {
        return state.copy(
            buildVersionCounter = 0,
        )
    }

    /**
     *  Clears the transient state on every event, except build version clicks,
     *  which must keep counting towards the threshold.
     */
    private fun processEvent(event: SettingsScreenEvent) {
        when (event) {
            is SettingsScreenEvent.TextWithActionClick -> {
                // A build-version tap returns early so the counter keeps its value, and
                // handleSettingClick then adds one to it.
                if (event.textWithAction.action == SettingsItem.ItemAction.BuildVersion) return
                setState { clearTransientState(state = this) }
            }

            else -> {
                setState { clearTransientState(this) }
            }
        }
    }

    private fun handleHelpClick(event: SettingsScreenEvent.ListPageClick) {
        analytics.onEvent(SettingsAnalyticsEvent.GenericLinkClicked("Help"))
        navigate(
            SettingsNavigationEvent.NavigateToListPage(
                SettingsListWidgetArgs(
                    endpoint = event.listPageData.slug,
                    title = event.listPageData.title,
                ),
            ),
        )
    }

    /**
     * This method only acts on the BuildVersion action; other actions leave the state unchanged.
     */
    private fun handleSettingClick(item: SettingsItem.TextWithAction) {
        when (item.action) {
            ItemAction.BuildVersion -> {
                setState { copy(buildVersionCounter = buildVersionCounter + 1) }

                launch {
                    // awaitState reads the counter after the increment above. Because the check is
                    // greater than MAX_ITEMS (9), the tenth tap in a row navigates: the counter
                    // goes 0 to 10 and only 10 passes.
                    if (awaitState().buildVersionCounter > MAX_ITEMS) {
                        navigate(SettingsNavigationEvent.NavigateToSecretPage)
                        // Resetting to zero means a further ten taps are needed to open the secret
                        // page again.
                        setState { clearTransientState(state = this) }
                    }
                }
            }
        }
    }

    private fun navigateBack() {
        navigate(SettingsNavigationEvent.BackClick)
    }

    private fun navigateToWidget(event: SettingsScreenEvent.WidgetItemClick) {
        launch {
            val widgetItemData = event.widgetItemData
            // The licence-agreement slug opens cookie management only while the CookieManagement
            // flag is on; with the flag off it falls through to the generic web page branch.
            if (widgetItemData.slug == "/mobile-licence-agreement" &&
                featureFlags.isEnabled(FeatureFlag.CookieManagement)
            ) {
                navigate(SettingsNavigationEvent.NavigateToCookieManagementSettings)
            } else if (widgetItemData.slug == "/mobile-delete-account") {
                // The delete-account slug does not navigate; it shows the confirmation dialog,
                // which is answered by ConfirmAccountClosureDialog or DismissAccountClosureDialog.
                setState { copy(showAccountDeletionDialog = true) }
            } else {
                // Every other widget opens as a web page, with its slug passed as the page
                // content.
                navigate(
                    SettingsNavigationEvent.NavigateToWebPage(
                        type = InfoWebPageType.Widget,
                        title = widgetItemData.title,
                        content = widgetItemData.slug,
                    ),
                )
            }
        }
    }

    private fun hideSignOutError() {
        // The error field also holds the settings-load error from showLabelsError, so dismissing
        // the sign-out error clears that message as well.
        setState { copy(error = null) }
    }

    // Loads the settings items. On failure logs and tracks the error and shows an error label.
    private suspend fun getSettings() {
        val isUserAuthenticated = isUserAuthenticatedUseCase.execute()
        // Signed-in users get a null visibility and the MyAccount page type. Signed-out users get
        // ShowAlways and PrivacyOptions.
        val disclosureVisibility = if (isUserAuthenticated) {
            null
        } else {
            SettingsItem.DisclosureVisibility.ShowAlways
        }
        val params = GetSettingsItemsUseCase.Params(disclosureVisibility)
        val pageType = if (isUserAuthenticated) PageType.MyAccount else PageType.PrivacyOptions
        val items = getMyAccountSettingsUseCase.execute(params)

        // Both a null and an empty result count as a failure, so an empty list is never written
        // into state.
        if (items.isNullOrEmpty()) {
            Log.error(ErrorReport(), RailException()) { "Error retrieving settings items." }
            // The tracked event carries the page type value as its domain, so load failures can be
            // told apart for signed-in and signed-out users.
            userTracking.recordEvent(
                eventType = "MobileTracking",
                eventName = "SettingsLoadError",
                attributes = mapOf(
                    "error" to "Error retrieving settings items",
                    "domain" to pageType.value,
                ),
            )
            showLabelsError()
        } else {
            setState { copy(settingsList = items) }
        }
    }

    // Shows the error label and stops the sign-out loading.
    private fun showLabelsError() {
        // The load error shares the error field and also switches off the sign-out spinner.
        setState { copy(error = labels.getFormattedString(LabelStringIds.settingsLoadError), showLoadingForSignOut = false) }
    }

    private fun confirmSignOut() {
        // Disabling the back button here keeps the user on the screen until signOut re-enables it
        // after navigating.
        setState { copy(showLoadingForSignOut = true, disableBackButton = true) }
        signOut()
    }

    private fun setWifiOnlyPlayback(isEnabled: Boolean) {
        launch {
            accountWifiSettingsManager.setWifiOnlyPlayback(isEnabled)
            analytics.onEvent(SettingsAnalyticsEvent.Wifi(isEnabled))
            // The list is reloaded after saving because the items are rebuilt from the use case,
            // which is how the changed Wi-Fi setting shows up in it.
            getSettings()
        }
    }

    private fun showSignOutDialog() {
        launch {
            analytics.onEvent(SettingsAnalyticsEvent.GenericLinkClicked("sign-out"))
            // The dialog is shown only after the downloads check returns, and it warns about
            // downloads only when hasDownloads is true.
            val hasDownloads = hasDownloadsUseCase.execute()
            setState { copy(signOutDialog = SignOutDialogParams(showDownloadsMessage = hasDownloads)) }
        }
    }

    private fun hideAccountDeletionDialog() {
        setState { copy(showAccountDeletionDialog = false) }
    }

    private fun confirmAccountClosureDialog() {
        launch {
            // The URL is read from the config provider, and the dialog is hidden only after the
            // navigation event has been sent.
            navigate(SettingsNavigationEvent.OpenUrl(configs.get().deleteAccountUrl))
            hideAccountDeletionDialog()
        }
    }

    /**
     * Both paths close the dialog. The cancel path comes from HideSignOutDialog, and the confirm
     * path from signOut.
     */
    private fun handleSignOut(isSignOut: Boolean) {
        setState { copy(signOutDialog = null) }

        if (isSignOut) {
            analytics.onEvent(SettingsAnalyticsEvent.GenericLinkClicked("sign-out-confirm"))
        } else {
            analytics.onEvent(SettingsAnalyticsEvent.GenericLinkClicked("sign-out-cancel"))
        }
    }

    private fun signOut() {
        launch {
            // The confirm analytics and the dialog close run first, before the session is cleared.
            handleSignOut(true)
            analytics.onEvent(SettingsAnalyticsEvent.SignOut)
            signOutUseCase.execute()
            // The localisation check gets no callback (it would run only when the service is
            // unavailable), so the direct call below navigates once: NavigateToSignIn and the cast
            // disconnect run once.
            localisationHandler.onLanguageChanged(
                resetUiStack = false,
            )
            // The cast session is disconnected before the sign-in screen is requested.
            navigateAfterSignOut()
            // The back button is re-enabled only after the whole sign-out sequence has finished.
            enableBackButton()
        }
    }

    private fun trackPageView(pageType: PageType) {
        analytics.onEvent(SettingsAnalyticsEvent.SettingsPageLoad(pageType))
    }

    private fun loadAppLogo() {
        launch {
            // The logo is always requested for the AuthJourney screen and mapped with toAppLogo
            // before it is stored.
            val appLogo = getAppLogoUseCase.execute(GetAppLogoUseCase.AppLogoRequest(LogoScreen.AuthJourney))
            setState { copy(appLogo = appLogo.toAppLogo()) }
        }
    }

    private fun enableBackButton() {
        setState { copy(disableBackButton = false) }
    }

    // Reloads the settings after a reconnect if none were loaded.
    @Instrumented
    private class SettingsCollector(private val viewModel: SettingsViewModel) : FlowCollector<Unit> {
        override suspend fun emit(value: Unit) {
            val state = viewModel.awaitState()

            // When a list is already loaded, a reconnect does not fetch it again.
            if (state.settingsList.isEmpty()) {
                viewModel.getSettings()
            }
        }
    }

    /**
     * Two analytics events, link click and web page load, are sent for the same alias before the
     * endpoint page opens.
     */
    private fun handleInfoPageClick(event: SettingsScreenEvent.EndpointItemClick, pageTypeFrom: PageType) {
        analytics.onEvent(
            SettingsAnalyticsEvent.PrivacyLinkClicked(event.endpointData.alias, pageTypeFrom),
        )
        analytics.onEvent(
            SettingsAnalyticsEvent.PrivacyWebPageLoad(
                event.endpointData.alias,
                pageTypeFrom,
            ),
        )

        navigate(
            SettingsNavigationEvent.NavigateToWebPage(
                type = InfoWebPageType.Endpoint,
                title = event.endpointData.title,
                content = event.endpointData.endpoint,
            ),
        )
    }

    /**
     * This logs the cookie link as a privacy link click, using the page the click came from, then
     * opens cookie management directly.
     */
    private fun handleSettingsChange(event: SettingsScreenEvent.CookieManagementClick) {
        analytics.onEvent(
            SettingsAnalyticsEvent.PrivacyLinkClicked(
                event.cookieManagement.alias,
                event.pageFrom,
            ),
        )
        navigate(SettingsNavigationEvent.NavigateToCookieManagementSettings)
    }

    private suspend fun navigateAfterSignOut() {
        disconnectCastUseCase.execute()
        navigate(SettingsNavigationEvent.NavigateToSignIn)
    }

    companion object {
        /**
         * This is the threshold that the build-version counter must exceed, so ten consecutive
         * taps are needed.
         */
        private const val MAX_ITEMS = 9
    }
}
