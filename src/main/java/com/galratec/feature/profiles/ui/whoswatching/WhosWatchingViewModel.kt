/*
 * Drives the profile picker screen by combining the cached persona list with the current persona
 * into UI state, optionally adding a create-profile tile, and by turning UI events into navigation
 * actions. Personas are fetched in the background on start and after each debounced network
 * reconnect, but the screen only reads the cache-only source. Selection, back handling and fetches
 * share one mutex, so a tryLock caller gives up while another holder is active, and every exit of
 * a selection must release it, either directly or through a callback. A selection passes PIN,
 * deeplink-content, entitlement and persona-switch checks before a navigation action is chosen
 * from roadblock, deeplink and failover state.
 */
package com.galratec.feature.profiles.ui.whoswatching

import com.dortano.analytics.api.AnalyticsLocation
import android.graphics.Color
import androidx.compose.ui.graphics.Color as ComposeColor
import logos.LogoScreen
import app.applogo.mapping.toAppLogo
import datastore.FetchMode
import feature.downloads.usecase.ClearCastSessionUseCase
import chromecast.UpdateChromecastAccountDataUseCase
import com.galratec.eventhub.EventHub
import com.galratec.feature.hba.ui.HbaSignInNotificationHandler
import com.galratec.feature.profiles.ui.legacy.whoswatching.FailoverCallback
import com.galratec.feature.profiles.ui.legacy.whoswatching.WhosWatchingState2
import com.galratec.feature.profiles.ui.legacy.whoswatching.ProfileActionException
import app.subscription.UserSubscriptionNotificationParams
import com.galratec.feature.profiles.ui.legacy.whoswatching.VerifyProfilePinAction
import com.galratec.feature.profiles.ui.whoswatching.components.CreateButtonUiModel
import com.galratec.feature.profiles.ui.whoswatching.components.Persona as PersonaItem
import com.galratec.feature.profiles.ui.whoswatching.components.PersonaUiModel
import com.galratec.feature.profiles.ui.whoswatching.components.WhosWatchingAction
import com.galratec.feature.profiles.ui.whoswatching.components.WhosWatchingEvent
import com.galratec.feature.profiles.ui.whoswatching.components.WhosWatchingUiState
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.analytics.api.LocationListener
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.network.usecase.NetworkReconnectedDebounceUseCase
import com.dortano.feature.account.usecase.CheckAccountSegmentNoAccessUseCase
import com.dortano.feature.account.usecase.EnsureEntitlementsSetUseCase
import com.dortano.feature.account.usecase.GetFreshUserSubscriptionUseCase
import com.dortano.feature.applogo.usecase.GetAppLogoUseCase
import com.dortano.feature.billing.usecase.GetPartnerCodeUseCase
import com.dortano.feature.billing.usecase.IsSamePartnerPurchaseBilledUseCase
import com.dortano.feature.billing.usecase.IsPurchaseRestoreAvailableUseCase
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.feature.postauthentication.usecase.GetBillingPartnerUrlUseCase
import com.dortano.feature.profiles.WhosWatchingNotification
import com.dortano.feature.profiles.currentpersona.usecase.CurrentPersonaSource
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase
import com.dortano.feature.profiles.currentpersona.usecase.SwitchPersonaUseCase
import com.dortano.feature.profiles.persona.usecase.AllowProfileCreationUseCase
import com.dortano.feature.profiles.persona.usecase.GetAccountHolderUseCase
import com.dortano.feature.profiles.persona.usecase.GetPersonaForSelectUseCase
import com.dortano.feature.profiles.persona.usecase.GetPersonaResultUseCase
import com.dortano.feature.profiles.persona.usecase.GetProfilesUseCase
import com.dortano.feature.profiles.persona.usecase.IsCreatePersonaPinProtected
import com.dortano.feature.profiles.persona.usecase.IsFailoverUseCase
import com.dortano.feature.profiles.persona.usecase.PersonaListUseCase
import com.dortano.player.usecase.GetDeviceIdUseCase
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.arch.JobPolicy
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import configs.Configs
import ui.navigation.RetryState
import app.features.FeatureFlag2
import app.features.FeatureFlags
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import logging.Logger
import logging.LogTag
import app.analytics.AnalyticsEvent
import tracking2.TrackingController
import inappnotifications.NotificationController
import common.result.Result as Outcome
import app.profile.settings.Persona
import app.profile.settings.PersonaKey
import app.error.OVPTokenException
import app.persona.isKids
import app.persona.obfuscatedPersonaId
import profiles.mapping.ProfileComponentMapper
import app.analytics.event.ProfileEvent
import persona.PersonaRestriction
import persona.PersonaSelected
import app.profile2.SubscriptionStatus
import app.profile2.toLabel
import analytics.navigation.ProfileLocation
import avatar.AvatarUiModel
import avatar.orDefault
import kotlin.time.toKotlinDuration
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.onEach

/**
 * The initial state sets only hasDataSettings, from the ProfileSelectorDisplayData flag; every
 * other field starts at the WhosWatchingUiState defaults.
 */
internal class WhosWatchingViewModel(
    private val inAppNotificationEvents: NotificationController,
    private val dispatcherProvider: DispatcherProvider,
    private val analytics: AnalyticsListener,
    private val featureFlags: FeatureFlags,
    private val isFailoverUseCase: IsFailoverUseCase,
    private val setCurrentPersonaUseCase: SwitchPersonaUseCase,
    private val getFreshEditingPersonaUseCase: GetPersonaResultUseCase,
    private val getPersonaForSelectUseCase: GetPersonaForSelectUseCase,
    private val getAllowProfileCreationUseCase: AllowProfileCreationUseCase,
    private val observeCurrentPersonaUseCase: CurrentPersonaSource,
    private val getCacheOnlyAllPersonasUseCase: PersonaListUseCase,
    private val getAllPersonasUseCase: GetProfilesUseCase,
    private val navArgs: WhosWatchingState2,
    private val configs: Configs,
    private val metricTracker: TrackingController,
    private val labels: Labels,
    getNetworkReconnectedDebounceUseCase: NetworkReconnectedDebounceUseCase,
    private val stopCastSessionUseCase: ClearCastSessionUseCase,
    private val updateChromecastAccountDataUseCase: UpdateChromecastAccountDataUseCase,
    private val analyticsLocationTracker: LocationListener<ProfileLocation>,
    private val ensureUserEntitlementsAreSetUseCase: EnsureEntitlementsSetUseCase,
    private val checkAccountSegmentNoAccessUseCase: CheckAccountSegmentNoAccessUseCase,
    private val getFreshUserSubscriptionUseCase: GetFreshUserSubscriptionUseCase,
    private val isSamePartnerPurchaseBilledUseCase: IsSamePartnerPurchaseBilledUseCase,
    private val getDeviceIdUseCase: GetDeviceIdUseCase,
    private val getStoreSubscriptionDeeplinkUrlUseCase: GetPartnerCodeUseCase,
    private val failoverModeTracker: FailoverCallback,
    private val getAccountHolderUseCase: GetAccountHolderUseCase,
    private val isCreatePersonaPinProtected: IsCreatePersonaPinProtected,
    private val eventHub: EventHub,
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase,
    private val getAppLogoUseCase: GetAppLogoUseCase,
    private val getRoadblockSlug: GetBillingPartnerUrlUseCase,
    private val personaUiMapper: ProfileComponentMapper,
    private val hbaSignInNotificationHandler: HbaSignInNotificationHandler,
    private val shouldOpenBraviLorRoadblockOffersUseCase: IsPurchaseRestoreAvailableUseCase,
) : BaseViewModel<WhosWatchingUiState, WhosWatchingEvent, WhosWatchingAction>(WhosWatchingUiState(
    hasDataSettings = featureFlags.isEnabled(FeatureFlag2.ProfileSelectorDisplayData),
)) {
    // Set by every sendEffect call. After any navigation action, including a PIN request,
    // shouldRedirectToContent returns false.
    private var deeplinkHandled: Boolean = false
    // Captured from the first combined emission in observeProfiles where it is still null.
    // onBackClick switches back to it, and a kids value here hides the create tile.
    private var selectedProfile: Persona? = null
    private var currentPersonaId: String? = null
    // Shared by profile selection, back handling and background fetches. tryLock callers drop
    // their work while it is held, but the PIN-verified path suspends in lock() until it is free.
    private val personaMutex = Mutex()
    // While true, fetches use FreshFetch instead of CachedFetch. It is cleared only after a fetch
    // returns without throwing.
    private var shouldLimitPersonas = navArgs.isComingFromAuthJourney

    // Failover retry cycle. Entered shows the session notification, Retry refetches, and None or
    // RetryFailed do nothing in observeFailoverMode. Because a StateFlow emits only on change, the
    // state must return to None before a second Retry can be seen.
    private val retryState = MutableStateFlow(RetryState.None)

    init {
        if (navArgs.deeplinkNavigation.hasDeeplink) {
            // Tracking starts only when the navigation arguments carry a deeplink.
            metricTracker.startTracking(AnalyticsEvent.DeeplinkVst())
        }
        loadAppLogo()
        setThemeColor()
        // Each run of this block clears loading and frees a persona lock left held; releaseLock
        // ignores an unheld lock. It then collects profiles, which holds the block open for as
        // long as the combined flows emit.
        launchWhileVisible {
            setState { copy(isLoading = false) }
            personaMutex.releaseLock()
            observeProfiles()
        }
        // Runs after the observation block is launched. It only launches its own jobs and shows
        // notifications.
        startupActions()
        registerAnalyticsEvents()
    }

    // Every navigation action passes through here, so deeplinkHandled flips before the action is
    // emitted.
    private fun sendEffect(action: WhosWatchingAction) {
        deeplinkHandled = true
        navigate(action)
    }

    // This is a cold flow, so each collection starts one fetch plus a refetch on every debounced
    // reconnect. Both child jobs live only as long as emitAll keeps collecting the cache. Fetch
    // results are discarded here, so data reaches the screen only through the cache-only flow, and
    // a fetch is skipped when personaMutex is busy.
    private val profiles: Flow<List<PersonaUiModel>> = flow {
        coroutineScope {
            launch { tryFetchingPersonas() }
            launch {
                getNetworkReconnectedDebounceUseCase().collect { tryFetchingPersonas() }
            }
            // Null cache values are dropped, so nothing is emitted until a list exists.
            emitAll(getCacheOnlyAllPersonasUseCase().filterNotNull())
        }
    }.distinctUntilChanged()
        .map { personas -> personas.map { personaUiMapper.toComponent(it) } }
        .flowOn(dispatcherProvider.io())

    // Started only when StartAppCachedProfile is on. Example: at startup in failover with state
    // None, the state becomes Entered and the session notification shows. Try again sets Retry,
    // which refetches; if failover persists, the retry notification shows and resets the state to
    // None.
    private fun observeFailoverMode() {
        launch(dispatcherProvider.io()) {
            // The None check keeps a state already moved on by the user from being forced back to
            // Entered.
            if (isFailoverUseCase() && retryState.value == RetryState.None) {
                retryState.value = RetryState.Entered
            }
            retryState.collect { state ->
                when (state) {
                    // Entered shows the session notification.
                    RetryState.Entered -> showSessionNotification()
                    RetryState.Retry -> {
                        tryFetchingPersonas()
                        if (isFailoverUseCase()) {
                            // The retry notification appears only if the refetch left the app in
                            // failover.
                            showRetryNotification()
                        }
                    }
                    RetryState.None, RetryState.RetryFailed -> Unit
                }
            }
        }
    }

    // Parses the configured ambient color string with Android's Color parser and wraps it as a
    // Compose color. orDefault supplies the adult avatar default when the configured value is
    // absent. withCreateProfileItem uses the same value for the create tile.
    private fun setThemeColor() {
        setState {
            copy(fallbackGradientColor = ComposeColor(Color.parseColor(configs.get().profilesConfig.avatarSettings.fallbackColors.ambientColor.orDefault(AvatarUiModel.adultDefault.ambientColor))))
        }
    }

    private fun registerAnalyticsEvents() {
        analytics.onEvent(ProfileEvent.ProfileSelectorPageLoad)
        analyticsLocationTracker.onLocation(ProfileLocation)
    }

    // The logo is requested for the WhosWatching screen and mapped into state once it arrives.
    private fun loadAppLogo(): Job {
        return launch {
            val logo = getAppLogoUseCase(GetAppLogoUseCase.AppLogoRequest(LogoScreen.WhosWatching))
            setState {
                copy(appLogo = logo.toAppLogo())
            }
        }
    }

    // A back press is ignored while a selection, another back press or a fetch holds the mutex.
    // Every return path below unlocks it.
    private fun onBackClick() {
        if (!personaMutex.tryLock()) {
            return
        }
        launch {
            val currentPersona = getCurrentPersonaUseCase()
            // With no current persona there is nothing to restore, so the screen leaves with
            // Back(true).
            if (currentPersona == null) {
                personaMutex.unlock()
                sendEffect(WhosWatchingAction.Back(true))
                return@launch
            }

            // Results of these loads are not used. A persona without PIN protection goes through
            // the select loader, and a PIN-protected one through the fresh editing loader.
            if (currentPersona.controls?.isPinProtected != true) {
                getPersonaForSelectUseCase(
                    GetPersonaForSelectUseCase.Params(PersonaKey.Id(currentPersona.id), null)
                )
            } else {
                getFreshEditingPersonaUseCase.getPersonaResult(PersonaKey.Id(currentPersona.id), false)
            }

            // Switches to selectedProfile, whose id may be null if observeProfiles has not yet
            // seen a current persona.
            val result = setCurrentPersonaUseCase(
                SwitchPersonaUseCase.Params(
                    personaId = selectedProfile?.id,
                    updateExpirationTimestamp = featureFlags.isEnabled(FeatureFlag2.StartAppCachedProfile),
                )
            )
            if (result is Outcome.Failure) {
                val error = result.error
                Logger.error(LogTag(this), error) { "Failed to set a persona when pressing back" }
                showErrorNotification(error)
            }
            // Any result other than Success aborts after releasing the lock. A Failure has already
            // been logged and shown above.
            if (result !is Outcome.Success) {
                personaMutex.unlock()
                return@launch
            }

            // Entitlements must be in place before navigating; without them an error is shown and
            // the screen stays.
            if (!ensureUserEntitlementsAreSetUseCase()) {
                Logger.error(LogTag(this)) { "Failed to retrieve user details when selecting a persona on back" }
                showErrorNotification(Throwable("Missing user details"))
                personaMutex.unlock()
                return@launch
            }

            // Takes the first current-persona value after the switch. If it differs from the
            // persona captured on first load, the user goes Home with it; otherwise the action is
            // Back, with true only when no current persona remains.
            val newCurrentPersona = observeCurrentPersonaUseCase().firstOrNull()
            if (newCurrentPersona != null && newCurrentPersona.id != selectedProfile?.id) {
                sendEffect(
                    WhosWatchingAction.Home(
                        newCurrentPersona.id,
                        newCurrentPersona.type == Persona.PersonaType.Kid,
                        navArgs.isComingFromAuthJourney,
                    )
                )
                personaMutex.unlock()
                return@launch
            }
            sendEffect(WhosWatchingAction.Back(newCurrentPersona == null))
            personaMutex.unlock()
        }
    }

    private fun onCreateProfileClick(shouldScrollTo: Boolean) {
        // shouldScrollTo only moves focus to the last item, which is the create tile when
        // observeProfiles appended it. For three personas plus the tile that is index 3; an empty
        // list gives -1, coerced to 0.
        if (shouldScrollTo) {
            setState {
                copy(currentIndex = (personas.size - 1).coerceAtLeast(0))
            }
            return
        }
        launch {
            val state = awaitState()
            // A selection or edit already in progress makes this click a no-op.
            if (state.isLoading) {
                return@launch
            }
            setState { copy(isLoading = true) }
            analytics.onEvent(ProfileEvent.NewProfileClick)
            val accountHolder = getAccountHolderUseCase()
            // A PIN is required only when three conditions all hold: an account holder exists, its
            // controls set isProtectCreatePersona, and the use case reports creation as PIN
            // protected. Otherwise the flow goes straight to CreateProfile.
            if (accountHolder != null &&
                accountHolder.controls?.isProtectCreatePersona == true &&
                isCreatePersonaPinProtected()
            ) {
                // The pair fills the nameAccountHolder placeholder in both the title and the
                // subtitle label.
                val accountHolderName = "nameAccountHolder" to accountHolder.displayName
                val title = labels.get(LabelStringIds.createProfilePinTitle, accountHolderName)
                val subtitle = labels.get(LabelStringIds.createProfilePinSubtitle, accountHolderName)
                sendEffect(
                    WhosWatchingAction.VerifyPin(accountHolder.id, VerifyProfilePinAction.CreateProfile, title, subtitle)
                )
                return@launch
            }
            sendEffect(WhosWatchingAction.CreateProfile())
        }
    }

    // Guarded by isLoading. On success it navigates to editing with loading left on; on failure it
    // logs, shows an error and clears loading so the user can try again.
    private fun onEditProfileClick(id: String) {
        launch(jobPolicy = JobPolicy.Unique(id)) {
            val state = awaitState()
            if (state.isLoading) {
                return@launch
            }
            setState { copy(isLoading = true) }
            analytics.onEvent(ProfileEvent.EditProfile)
            when (val result = getFreshEditingPersonaUseCase.getPersonaResult(PersonaKey.Id(id), false)) {
                is Outcome.Success -> sendEffect(WhosWatchingAction.EditProfile(result.value.id))
                is Outcome.Failure -> {
                    Logger.error(LogTag(this), result.error) { "Failed to retrieve persona in order to start editing it" }
                    showErrorNotification(result.error)
                    setState { copy(isLoading = false) }
                }
            }
        }
    }

    private fun onManageProfilesClick() {
        analytics.onEvent(ProfileEvent.DataSettingsClick)
        // currentPersonaId is passed as it stands and may be null.
        sendEffect(WhosWatchingAction.DataSettings(currentPersonaId))
    }

    private fun onMyAccountClick() {
        analytics.onEvent(ProfileEvent.WhosWatchingAccountClick)
        sendEffect(WhosWatchingAction.MyAccount)
    }

    private fun onAvatarClicked(personaId: String, shouldScrollTo: Boolean) {
        // shouldScrollTo only focuses that persona, or index 0 if its id is not in the list.
        // Otherwise loading is shown and the selection flow starts with internal lock ownership.
        if (shouldScrollTo) {
            setState {
                copy(currentIndex = personas.indexOfFirst { it.id == personaId }.coerceAtLeast(0))
            }
            return
        }
        setState { copy(isLoading = true) }
        onProfileSelected(personaId)
    }

    private fun onInGraceActionClick() {
        trackUiEvent()
        // The plans action carries the value from getStoreSubscriptionDeeplinkUrlUseCase. It is
        // reached from the in-grace subscription notification button.
        sendEffect(WhosWatchingAction.SubscriptionPlans(getStoreSubscriptionDeeplinkUrlUseCase()))
    }

    private fun onOnHoldActionClick(url: String) {
        trackUiEvent()
        // Reached from the on-hold notification button, with the fix billing page slug read from
        // config in resolveNotificationParams.
        sendEffect(WhosWatchingAction.FixBillingPageTemplate(url))
    }

    /**
     * True when a persona picked while coming from a deeplink may not watch the deeplinked content.
     */
    private fun shouldRedirectToContent(
        isComingFromDeeplink: Boolean,
        personaCanWatchContent: Boolean,
        isFailover: Boolean,
        abortIfFailover: Boolean,
    ) = !deeplinkHandled &&
            isComingFromDeeplink &&
            !personaCanWatchContent &&
            !(isFailover && abortIfFailover)

    // Only kid personas are restricted. An adult always passes, and a kid passes only when navArgs
    // marks the deeplinked content as kids-playable.
    private fun personaCanWatchContent(personaType: Persona.PersonaType): Boolean {
        return personaType != Persona.PersonaType.Kid || navArgs.isKidsPlayableContent
    }

    private fun reportFailoverRetry(tryAgainTriggered: Boolean) {
        // Tells the failover tracker whether the user chose Try again (true) or left the session
        // notification some other way (false).
        failoverModeTracker.onFailoverTriggered(tryAgainTriggered)
    }

    private fun showContentNotAvailableNotification(currentObfuscatedPersonaId: String?) {
        // Launches on the main dispatcher, so it can be called both from startup and from the io
        // coroutine in onProfileSelected.
        launch(dispatcherProvider.main()) {
            inAppNotificationEvents.showNotification(
                InAppNotification(
                    icon = InAppNotification.Icon.Error,
                    message = InAppNotification.Label.StringResource(label = LabelStringIds.contentNotAvailableForKids),
                    dismissOnTouch = true,
                )
            )
        }
    }

    // Timed notification for arrivals flagged ProfilesInFailover or ProfilesRedirection. It also
    // logs a ProfileActionException.
    private fun showFailoverNotification() {
        val message = LabelStringIds.profilesFailoverNotification

        inAppNotificationEvents.showNotification(
            InAppNotification(
                icon = InAppNotification.Icon.Hidden,
                message = InAppNotification.Label.StringResource(label = message),
                timeout = InAppNotification.Timeout.Timed.Default,
            )
        )
        Logger.error(LogTag(this), ProfileActionException()) { "Exception occurred due to profiles failover." }
    }

    // The text defaults to the generic error label. handleSetPersona passes the switch-persona
    // label for OVPTokenException.
    private fun showErrorNotification(
        throwable: Throwable,
        errorDescription: String = labels.get(LabelStringIds.genericError),
    ) {
        inAppNotificationEvents.showNotification(
            InAppNotification(
                icon = InAppNotification.Icon.Error,
                message = InAppNotification.Label.Text(text = errorDescription),
                dismissOnTouch = true,
            )
        )
        Logger.error(LogTag(this), throwable) { "Who's Watching error, notification shown" }
    }

    // Shown when a retry left the app in failover. Resetting retryState to None lets a later Retry
    // emit again, since a StateFlow ignores a repeated value.
    private fun showRetryNotification() {
        analytics.onEvent(
            ProfileEvent.FailoverModeFailedRefreshNotificationShown
        )

        inAppNotificationEvents.showNotification(
            InAppNotification(
                icon = InAppNotification.Icon.Error,
                message = InAppNotification.Label.StringResource(label = LabelStringIds.failoverRefreshFailed),
                dismissOnTouch = true,
                secondaryButton = InAppNotification.Button.Callback(
                    InAppNotification.Label.StringResource(label = LabelStringIds.ok)
                ) {
                    onExitConfirmedInternal()
                },
            )
        )
        retryState.value = RetryState.None
    }

    // Handles the OK button of the retry notification: it hides the notification and records the
    // Ok click.
    private fun onExitConfirmedInternal() {
        inAppNotificationEvents.hideNotification()
        analytics.onEvent(
            ProfileEvent.FailoverModeNotificationClick(
                ProfileEvent.FailoverModeNotificationClick.FailoverNotificationButton.Ok.value
            )
        )
    }

    // Try again leads to onSessionConfirm and Dismiss to onSessionDismiss. Any dismissal,
    // including the timed one, also reaches onNotificationDismissed.
    private fun showSessionNotification() {
        analytics.onEvent(
            ProfileEvent.FailoverModeNotificationShown(
                errorLabelName = labels.get(LabelStringIds.failoverSessionMessage)
            )
        )

        inAppNotificationEvents.showNotification(
            InAppNotification(
                icon = InAppNotification.Icon.Hidden,
                message = InAppNotification.Label.StringResource(label = LabelStringIds.failoverSessionMessage),
                timeout = InAppNotification.Timeout.Timed.Default,
                primaryButton = InAppNotification.Button.Callback(
                    InAppNotification.Label.StringResource(label = LabelStringIds.offlineNotificationTryAgain)
                ) {
                    onSessionConfirm()
                },
                secondaryButton = InAppNotification.Button.Callback(
                    InAppNotification.Label.StringResource(label = LabelStringIds.dismiss)
                ) {
                    onSessionDismiss()
                },
                onDismiss = InAppNotification.OnDismiss { onNotificationDismissed(it) },
            )
        )
    }

    private fun onSessionConfirm() {
        inAppNotificationEvents.hideNotification()
        // Setting Retry makes the observeFailoverMode collector refetch personas.
        retryState.value = RetryState.Retry
        analytics.onEvent(
            ProfileEvent.FailoverModeNotificationClick(
                ProfileEvent.FailoverModeNotificationClick.FailoverNotificationButton.TryAgain.value
            )
        )
        reportFailoverRetry(tryAgainTriggered = true)
    }

    private fun onSessionDismiss() {
        inAppNotificationEvents.hideNotification()
        // Returning to None ends this failover cycle, so the session notification is not shown
        // again from this state.
        retryState.value = RetryState.None
        analytics.onEvent(
            ProfileEvent.FailoverModeNotificationClick(
                ProfileEvent.FailoverModeNotificationClick.FailoverNotificationButton.Dismiss.value
            )
        )
    }

    private fun onNotificationDismissed(
        dismissReason: InAppNotification.OnDismiss.DismissReason,
    ) {
        // Reports a no-retry outcome unless Try again has already set Retry.
        if (retryState.value != RetryState.Retry) {
            reportFailoverRetry(tryAgainTriggered = false)
        }
    }

    private fun stopCasting(): Job {
        // Runs on the io dispatcher. onProfileSelected does not wait for it before switching
        // personas.
        return launch(dispatcherProvider.io()) {
            stopCastSessionUseCase()
        }
    }

    private fun trackWhosWatchingFinished() {
        // Triggered when the UI reports that personas were rendered, ending the launch tracking
        // with Finished.
        metricTracker.stopTracking(
            AnalyticsEvent.StartupEvent.Launch(AnalyticsEvent.StartupEvent.Launch.LandingPage.WhosWatching),
            TrackingController.TrackingStatus.Finished,
        )
    }

    private fun trackUiEvent() {
        analytics.onEvent(ProfileEvent.UpdatePaymentClick)
    }

    private fun trackProfileSelected(persona: Persona) {
        analytics.onEvent(
            ProfileEvent.ProfileSelected(
                persona.obfuscatedPersonaId,
                persona.type == Persona.PersonaType.Kid,
                persona.segments.map { it.name },
            )
        )
    }

    private fun startupActions() {
        // Failover observation depends on the StartAppCachedProfile flag. The subscription and
        // navigation-argument notifications always run.
        if (featureFlags.isEnabled(FeatureFlag2.StartAppCachedProfile)) {
            observeFailoverMode()
        }
        showUserSubscriptionNotification()
        handleWhosWatchingNotification()
    }

    private fun handleWhosWatchingNotification() {
        // Each WhosWatchingNotification value maps to one action. ProfilesInFailover and
        // ProfilesRedirection share the failover message, and None shows nothing.
        when (navArgs.notification) {
            WhosWatchingNotification.ContentNotAvailableForKids -> showContentNotAvailableNotification(null)
            WhosWatchingNotification.None -> Unit
            WhosWatchingNotification.ProfilesInFailover,
            WhosWatchingNotification.ProfilesRedirection -> showFailoverNotification()

            WhosWatchingNotification.HbaNotification -> hbaSignInNotificationHandler.showNotificationIfNecessary()
        }
    }

    private fun hasDeeplinkToHandle(): Boolean {
        // On a ProfilesRedirection arrival the deeplink is treated as absent, so selection goes
        // Home instead of back to the deeplink.
        return navArgs.deeplinkNavigation.hasDeeplink && navArgs.notification != WhosWatchingNotification.ProfilesRedirection
    }

    private suspend fun getRoadblockNavigationIntent(): WhosWatchingAction {
        // The BraviLor roadblock takes priority. Otherwise the generic no-access template opens
        // with the slug from getRoadblockSlug.
        if (shouldOpenBraviLorRoadblockOffersUseCase()) {
            return WhosWatchingAction.BraviLorRoadblock
        }
        return WhosWatchingAction.NoAccessRoadblockTemplate(getRoadblockSlug())
    }

    private suspend fun getPersona(personaId: String): Persona? {
        // Reads only the first emission of the cache-only list, with no fetch. The result is null
        // when that emission is null or missing, or when the id is absent.
        return getCacheOnlyAllPersonasUseCase().firstOrNull()?.firstOrNull { it.id == personaId }
    }

    // Appends the create tile after all persona items, so it is always the last index. Its color
    // is the configured ambient color or the adult default.
    private fun List<PersonaUiModel>.withCreateProfileItem(): List<PersonaItem> {
        val list = toMutableList<PersonaItem>()
        list.add(
            CreateButtonUiModel(
                labels.get(LabelStringIds.createProfileLabel),
                configs.get().profilesConfig.avatarSettings.fallbackColors.ambientColor.orDefault(AvatarUiModel.adultDefault.ambientColor),
            )
        )
        return list
    }

    // Switches the persona. On Failure it publishes OtherRestriction, releases the lock according
    // to lockOwnership, shows a token-specific or generic error, clears loading and returns false,
    // leaving the caller nothing to release. On success with a different profile, it refreshes
    // Chromecast account data in a background job.
    private suspend fun handleSetPersona(personaId: String, lockOwnership: LockOwnership, isDifferentProfile: Boolean): Boolean {
        val result = setCurrentPersonaUseCase(
            SwitchPersonaUseCase.Params(personaId, true, featureFlags.isEnabled(FeatureFlag2.StartAppCachedProfile))
        )
        if (result is Outcome.Failure) {
            val error = result.error
            eventHub.publish(PersonaRestriction.OtherRestriction)
            if (lockOwnership.isUnlock()) {
                (lockOwnership as LockOwnership.Unlock).unlock()
            } else {
                personaMutex.unlock()
            }
            Logger.error(LogTag(this), error) { "Failed to set a persona" }
            if (error is OVPTokenException) {
                showErrorNotification(error, labels.get(LabelStringIds.switchPersonaError))
            } else {
                showErrorNotification(error)
            }
            setState { copy(isLoading = false) }
            return false
        }
        if (result is Outcome.Success) {
            if (isDifferentProfile) {
                updateChromecastAccountData()
            }
        }
        return true
    }

    private fun selectProfileAfterPinVerified(pinVerifiedProfileId: String) {
        // After PIN entry the lock is awaited and then held. The Unlock callback releases it.
        launch(dispatcherProvider.io()) {
            personaMutex.lock()
            // isPinVerified=true skips the PIN check that sent the user to the PIN screen.
            onProfileSelected(
                pinVerifiedProfileId,
                true,
                LockOwnership.Unlock { personaMutex.unlock() },
            )
        }
    }

    private fun onProfileSelected(
        personaId: String,
        isPinVerified: Boolean = false,
        lockOwnership: LockOwnership = LockOwnership.Internal,
    ) {
        // Published before the lock check, so it fires even for a selection that is then dropped.
        eventHub.publish(PersonaSelected)
        // With Internal ownership the lock is taken here, and a busy lock drops the click and
        // clears loading. With Unlock ownership the caller already holds the lock.
        if (lockOwnership.isInternal() && !personaMutex.tryLock()) {
            setState { copy(isLoading = false) }
            return
        }
        launch(dispatcherProvider.io()) {
            // A persona missing from the cache ends the flow quietly, after releasing the lock and
            // clearing loading.
            val persona = getPersona(personaId)
            if (persona == null) {
                if (lockOwnership.isUnlock()) {
                    (lockOwnership as LockOwnership.Unlock).unlock()
                } else {
                    personaMutex.unlock()
                }
                setState { copy(isLoading = false) }
                return@launch
            }

            val isPinProtected = persona.controls?.isPinProtected == true
            // An unverified PIN-protected persona goes to the PIN screen and the lock is released.
            // Loading stays on until PinResult arrives: Cancel clears it, and SetPersona re-enters
            // here verified.
            if (isPinProtected && !isPinVerified) {
                sendEffect(WhosWatchingAction.VerifyPin(personaId, VerifyProfilePinAction.SetPersona))
                if (lockOwnership.isUnlock()) {
                    (lockOwnership as LockOwnership.Unlock).unlock()
                } else {
                    personaMutex.unlock()
                }
                return@launch
            }

            val isComingFromDeeplink = hasDeeplinkToHandle()
            val canWatchContent = personaCanWatchContent(persona.type)
            // Example: arriving from a deeplink to content not playable by kids, picking a kid
            // persona while not in failover keeps the user here with the notification. If failover
            // is active and abortIfFailover is set, the flow continues to navigation instead.
            if (shouldRedirectToContent(
                    isComingFromDeeplink,
                    canWatchContent,
                    isFailoverUseCase(),
                    navArgs.abortIfFailover,
                )
            ) {
                eventHub.publish(PersonaRestriction.ContentNotAvailableForKids)
                showContentNotAvailableNotification(persona.obfuscatedPersonaId)
                setState { copy(isLoading = false) }
                if (lockOwnership.isUnlock()) {
                    (lockOwnership as LockOwnership.Unlock).unlock()
                } else {
                    personaMutex.unlock()
                }
                return@launch
            }

            trackProfileSelected(persona)
            // Compared with the persona current before the switch, so picking the already-current
            // profile counts as the same one.
            val currentPersona = observeCurrentPersonaUseCase().firstOrNull()
            val isDifferentProfile = personaId != currentPersona?.id
            if (isDifferentProfile) {
                // Casting stops only when the persona changes. Reselecting the current one keeps
                // the session.
                stopCasting()
            }
            if (!isPinProtected) {
                // PIN-protected personas skip this load; only unprotected ones are loaded for
                // selection.
                loadPersonaForSelect(personaId)
            }

            // Missing entitlements publish MissingUserEntitlements, release the lock and show an
            // error; the persona is not switched.
            if (!ensureUserEntitlementsAreSetUseCase()) {
                eventHub.publish(PersonaRestriction.MissingUserEntitlements)
                if (lockOwnership.isUnlock()) {
                    (lockOwnership as LockOwnership.Unlock).unlock()
                } else {
                    personaMutex.unlock()
                }
                val error = Throwable("Missing user details")
                Logger.error(LogTag(this), error) { "Failed to retrieve user details when selecting a persona" }
                setState { copy(isLoading = false) }
                showErrorNotification(error)
                return@launch
            }

            // Navigation is skipped when handleSetPersona has failed and already released the
            // lock.
            if (!handleSetPersona(personaId, lockOwnership, isDifferentProfile)) {
                return@launch
            }
            // isLoading is not cleared on this path; the lock is released only after the
            // navigation action is sent.
            sendEffect(getNavigationIntent(canWatchContent, personaId, persona.type == Persona.PersonaType.Kid))
            personaMutex.releaseLock(lockOwnership)
        }
    }

    private suspend fun loadPersonaForSelect(personaId: String) {
        // The second parameter is passed as null, as in onBackClick.
        getPersonaForSelectUseCase(GetPersonaForSelectUseCase.Params(PersonaKey.Id(personaId), null))
    }

    private suspend fun fetchPersonas(): List<Persona> {
        // Only the first emission of the profiles flow is awaited.
        return getAllPersonasUseCase(
            GetProfilesUseCase.Params(
                if (shouldLimitPersonas) FetchMode.FreshFetch(false) else FetchMode.CachedFetch(false)
            )
        ).first()
    }

    private suspend fun tryFetchingPersonas() {
        personaMutex.attemptLock {
            fetchPersonas()
            // Reached only when the fetch returned. A throwing fetch leaves the flag set, so the
            // next attempt still uses FreshFetch.
            shouldLimitPersonas = false
        }
    }

    /**
     * Runs [action] only when the lock is free; otherwise another fetch is already running.
     */
    private suspend fun <T> Mutex.attemptLock(action: suspend () -> T) {
        if (!tryLock()) {
            return
        }
        // The lock is released even if action throws.
        try {
            action()
        } finally {
            unlock()
        }
    }

    // With Unlock ownership the caller's callback performs the release instead of a direct unlock.
    private fun Mutex.releaseLock(lockOwnership: LockOwnership? = null) {
        try {
            if (lockOwnership != null && lockOwnership.isUnlock()) {
                (lockOwnership as LockOwnership.Unlock).unlock()
                return
            }
            unlock()
        } catch (e: IllegalStateException) {
            // The lock was not held.
        }
    }

    private suspend fun observeProfiles() {
        // Recomputes the state on every change of either the persona list or the current persona.
        combine(profiles, observeCurrentPersonaUseCase()) { personas, currentPersona ->
            val currentPersonaItem = currentPersona?.let { personaUiMapper.toComponent(it) }
            val preselectedPersonaId = navArgs.focusOnPersonaId
            // The focusOnPersonaId argument wins when that persona is in the list; otherwise focus
            // falls back to the current persona.
            val focusedPersona = if (preselectedPersonaId != null) {
                personas.firstOrNull { it.id == preselectedPersonaId } ?: currentPersonaItem
            } else {
                currentPersonaItem
            }
            // Focus is set only until selectedProfile is captured. If the current persona is still
            // null, later emissions set the focus again.
            if (selectedProfile == null) {
                selectedProfile = currentPersona
                setState {
                    copy(currentIndex = personas.indexOfFirst { it.id == focusedPersona?.id }.coerceAtLeast(0))
                }
            }
            // A kids persona captured as selectedProfile hides the create tile, as do failover
            // mode and a negative AllowProfileCreation answer.
            val blocksProfileCreation = selectedProfile?.isKids == true
            var items: List<PersonaItem> = personas
            if (getAllowProfileCreationUseCase()) {
                if (!isFailoverUseCase() && !blocksProfileCreation) {
                    items = personas.withCreateProfileItem()
                }
            }
            // Colors are keyed by position in items, including the create tile. Two personas plus
            // the tile give keys 0, 1 and 2.
            val personaColors = items.withIndex().associate { (index, item) ->
                index to ComposeColor(Color.parseColor(item.ambientColor))
            }
            setState { copy(personas = items, avatarColors = personaColors) }
        }.collect()
    }

    // Checks run in order: roadblock, no deeplink to handle (Home), failover with abortIfFailover
    // (failure), then the content check. Example: with a deeplink, no roadblock and no failover, a
    // kid persona on content not playable by kids returns BackToDeeplinkWithFailure.
    private suspend fun getNavigationIntent(
        personaCanWatchContent: Boolean,
        personaId: String,
        isKids: Boolean,
    ): WhosWatchingAction {
        // isComingFromTemplate suppresses the roadblock even for accounts with no access.
        val shouldShowRoadblock = checkAccountSegmentNoAccessUseCase() && !navArgs.isComingFromTemplate
        val abortIfFailover = navArgs.abortIfFailover
        if (shouldShowRoadblock) {
            return getRoadblockNavigationIntent()
        }
        if (!hasDeeplinkToHandle()) {
            return WhosWatchingAction.Home(personaId, isKids, navArgs.isComingFromAuthJourney)
        }
        if (isFailoverUseCase() && abortIfFailover) {
            return WhosWatchingAction.BackToDeeplinkWithFailure
        }
        if (personaCanWatchContent) {
            return WhosWatchingAction.BackToDeeplinkWithSuccess
        }
        return WhosWatchingAction.BackToDeeplinkWithFailure
    }

    private suspend fun resolveNotificationParams(deviceId: String): UserSubscriptionNotificationParams? {
        // Checked before the subscription fetch. A failed fetch leaves status null, which makes
        // the result null.
        val isSamePartnerPurchaseBilled = isSamePartnerPurchaseBilledUseCase()
        val subscription = when (val result = getFreshUserSubscriptionUseCase(deviceId)) {
            is Outcome.Success -> result.value
            is Outcome.Failure -> null
        }
        val status = subscription?.status
        // In grace and billed by the same partner: the button opens subscription plans.
        if (isSamePartnerPurchaseBilled && status == SubscriptionStatus.InGrace) {
            return UserSubscriptionNotificationParams(
                LabelStringIds.subscriptionInGraceMessage,
                LabelStringIds.subscriptionInGraceAction,
                status,
            ) { onInGraceActionClick() }
        }
        // On hold and billed by the same partner: the button opens the fix billing page from
        // config.
        if (isSamePartnerPurchaseBilled && status == SubscriptionStatus.OnHold) {
            val url = configs.get().billing.fixBillingPage.slug
            return UserSubscriptionNotificationParams(
                LabelStringIds.subscriptionOnHoldMessage,
                LabelStringIds.subscriptionOnHoldAction,
                status,
            ) { onOnHoldActionClick(url) }
        }
        // On hold without a same-partner billing match shows only the message, with no action.
        if (status == SubscriptionStatus.OnHold) {
            return UserSubscriptionNotificationParams(
                titleLabel = LabelStringIds.subscriptionOnHoldNoActionMessage,
                status = status,
            )
        }
        return null
    }

    private fun showUserSubscriptionNotification(): Job {
        // The primary button appears only when both label and action are set, so the on-hold
        // message without an action has none.
        return launch {
            val params = resolveNotificationParams(getDeviceIdUseCase())
            if (params != null) {
                analytics.onEvent(ProfileEvent.UpdatePaymentNotificationLoad(params.status.toLabel()))
                inAppNotificationEvents.showNotification(
                    InAppNotification(
                        icon = InAppNotification.Icon.Error,
                        title = InAppNotification.Label.StringResource(params.titleLabel),
                        message = InAppNotification.Label.Text(text = ""),
                        primaryButton = if (params.buttonLabel != null && params.buttonAction != null) {
                            InAppNotification.Button.Callback(
                                InAppNotification.Label.StringResource(params.buttonLabel),
                                params.buttonAction,
                            )
                        } else {
                            null
                        },
                    )
                )
            }
        }
    }

    private fun updateChromecastAccountData(): Job {
        // Runs on io and is called only after a successful switch to a different persona.
        return launch(dispatcherProvider.io()) {
            updateChromecastAccountDataUseCase()
        }
    }

    override fun handleEvent(event: WhosWatchingEvent, currentState: WhosWatchingUiState) {
        when (event) {
            WhosWatchingEvent.MyAccountClick -> onMyAccountClick()
            WhosWatchingEvent.DataSettingsClick -> onManageProfilesClick()
            // Back, selection and PIN-verified selection all go through the persona mutex; create
            // and edit are guarded by isLoading instead.
            WhosWatchingEvent.BackClick -> onBackClick()
            is WhosWatchingEvent.CreateProfileClick -> onCreateProfileClick(event.shouldScrollTo)
            is WhosWatchingEvent.AvatarClicked -> onAvatarClicked(event.personaId, event.shouldScrollTo)
            is WhosWatchingEvent.EditProfile -> onEditProfileClick(event.personaId)
            is WhosWatchingEvent.FocusedPersona -> setState {
                // Focus falls back to index 0 when the id is not in the list.
                copy(currentIndex = personas.indexOfFirst { it.id == event.personaId }.coerceAtLeast(0))
            }

            is WhosWatchingEvent.PinResult -> {
                // SetPersona goes through the waiting lock path. CreateProfile forwards the
                // verified PIN to profile creation.
                when (val pinResultAction = event.action) {
                    is WhosWatchingEvent.PinResult.PinResultAction.SetPersona -> selectProfileAfterPinVerified(pinResultAction.personaId)
                    is WhosWatchingEvent.PinResult.PinResultAction.CreateProfile -> sendEffect(WhosWatchingAction.CreateProfile(pinResultAction.verifiedProfilePin))
                    // Cancelling PIN entry clears the loading flag left set by the selection or
                    // create flow.
                    WhosWatchingEvent.PinResult.PinResultAction.Cancel -> setState { copy(isLoading = false) }
                }
            }

            WhosWatchingEvent.OnPersonasRendered -> trackWhosWatchingFinished()
        }
    }

    /**
     * Who releases the persona lock: the view model itself, or the caller through [Unlock.unlock].
     */
    sealed class LockOwnership {
        fun isUnlock(): Boolean {
            return this is Unlock
        }

        fun isInternal(): Boolean {
            return this is Internal
        }

        /**
         * The view model takes and releases the lock itself.
         */
        data object Internal : LockOwnership()
        /**
         * The caller already holds the lock and supplies the release action, as
         * selectProfileAfterPinVerified does.
         */
        class Unlock(val unlock: () -> Unit) : LockOwnership()
    }

    // Collects retryState values. Retry refetches and, if still in failover through execute(),
    // moves to RetryFailed, whose own emission shows the retry notification and resets the state
    // to None.
    private inner class FailoverModeCollector() : FlowCollector<RetryState> {
        override suspend fun emit(value: RetryState) {
            handleState(value)
        }

        private suspend fun handleState(state: RetryState) {
            when (state) {
                RetryState.Entered -> { showSessionNotification() }
                RetryState.Retry -> {
                    tryFetchingPersonas()
                    if (isFailoverUseCase.execute()) {
                        retryState.value = RetryState.RetryFailed
                    }
                }
                RetryState.RetryFailed -> { showRetryNotification() }
                else -> {}
            }
        }
    }

    // Maps each persona list to UI models with personaUiMapper before passing it to downstream, in
    // the same coroutine.
    private inner class PersonaMappingCollector(
        private val downstream: FlowCollector<List<PersonaUiModel>>
    ) : FlowCollector<List<Persona>> {
        override suspend fun emit(value: List<Persona>) {
            downstream.emit(value.map { personaUiMapper.toComponent(it) })
        }
    }

    // Each collection wraps the given collector so that upstream lists reach it already mapped.
    private inner class PersonaMappingFlow(
        private val upstream: Flow<List<Persona>>
    ) : Flow<List<PersonaUiModel>> {
        override suspend fun collect(collector: FlowCollector<List<PersonaUiModel>>) {
            val wrappedCollector = PersonaMappingCollector(collector)
            upstream.collect(wrappedCollector)
        }
    }

    // Launches one fetch on io plus a refetch per debounced reconnect, while emitting the
    // cache-only lists into collector. The launched job lives as long as the coroutineScope, which
    // waits for both to finish.
    private suspend fun profilesCoroutine(
        collector: FlowCollector<List<Persona>>,
        getNetworkReconnectedDebounceUseCase: NetworkReconnectedDebounceUseCase
    ) {
        coroutineScope {
            launch(dispatcherProvider.io()) {
                tryFetchingPersonas()

                getNetworkReconnectedDebounceUseCase()
                    .onEach {
                        tryFetchingPersonas()
                    }
                    .collect()
            }

            collector.emitAll(getCacheOnlyAllPersonasUseCase())
        }
    }
}
