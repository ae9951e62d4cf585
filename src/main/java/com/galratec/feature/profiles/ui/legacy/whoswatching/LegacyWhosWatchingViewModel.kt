/*
 * Backs a profile picker screen: it merges the cached persona list, the current persona and an
 * edit-mode flag into one state stream of tiles with a focused index, and it refreshes personas
 * when collection starts and whenever the network reconnects. User actions (select, edit, create,
 * back, exit) switch or load personas through use cases, then send one navigation action through a
 * conflated channel that the screen reads as LiveData. A single Mutex serialises fetches and these
 * actions: most entry points use tryLock and drop a tap while another action runs, while the
 * post-PIN path waits for the lock and hands it to selectPersona. handleDeeplinkNotifications
 * starts the in-app notifications for failover retries, subscription grace or hold, and
 * restrictions passed in through navArgs.
 */
package com.galratec.feature.profiles.ui.legacy.whoswatching

import app.error.OVPTokenException as OvpTokenException
import app.features.FeatureFlag
import app.profile.settings.PersonaKey
import app.report.ErrorReport
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.dortano.feature.profiles.currentpersona.usecase.SwitchPersonaUseCase
import com.dortano.feature.profiles.persona.usecase.GetPersonaForSelectUseCase
import com.dortano.ui.labels.LabelStringIds
import common.result.Result
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import persona.PersonaRestriction
import ui.navigation.NavigationAction
import ui.navigation.NavigationAction.BackToDeeplinkWithFailure
import ui.navigation.NavigationAction.BackToDeeplinkWithSuccess
import ui.navigation.RetryState
import app.analytics.event.ProfileEvent
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import feature.downloads.usecase.ClearCastSessionUseCase as StopCastSessionUseCase
import chromecast.UpdateChromecastAccountDataUseCase as UpdateChromecastUseCase
import com.galratec.eventhub.EventHub
import com.galratec.feature.hba.ui.HbaSignInNotificationHandler
import com.galratec.feature.profiles.ui.legacy.model.CreateProfileModel as AddProfileItem
import com.galratec.feature.profiles.ui.legacy.model.PersonaState as PersonaItem
import com.galratec.feature.profiles.ui.legacy.model.toPersonaModel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.analytics.api.LocationListener
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.network.usecase.NetworkReconnectedDebounceUseCase
import com.dortano.feature.account.usecase.CheckAccountSegmentNoAccessUseCase
import com.dortano.feature.account.usecase.EnsureEntitlementsSetUseCase
import com.dortano.feature.account.usecase.GetFreshUserSubscriptionUseCase
import com.dortano.feature.billing.usecase.GetPartnerCodeUseCase
import com.dortano.feature.billing.usecase.IsPurchaseRestoreAvailableUseCase
import com.dortano.feature.billing.usecase.IsSamePartnerPurchaseBilledUseCase
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.feature.profiles.WhosWatchingNotification
import com.dortano.feature.profiles.currentpersona.usecase.CurrentPersonaSource
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase
import com.dortano.feature.profiles.persona.usecase.AllowProfileCreationUseCase
import com.dortano.feature.profiles.persona.usecase.GetAccountHolderUseCase
import com.dortano.feature.profiles.persona.usecase.GetPersonaResultUseCase
import com.dortano.feature.profiles.persona.usecase.GetProfilesUseCase
import com.dortano.feature.profiles.persona.usecase.IsCreatePersonaPinProtected
import com.dortano.feature.profiles.persona.usecase.IsFailoverUseCase
import com.dortano.feature.profiles.persona.usecase.PersonaListUseCase
import com.dortano.player.usecase.GetDeviceIdUseCase
import com.dortano.ui.labels.Labels
import configs.Configs
import persona.PersonaSelected as PersonaSelectedEvent
import app.features.FeatureFlags
import datastore.FetchMode
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.receiveAsFlow
import analytics.navigation.ProfileLocation
import logging.Logger
import app.analytics.AnalyticsEvent
import inappnotifications.NotificationController
import app.profile.settings.Persona
import app.profile2.SubscriptionStatus
import app.profile2.toLabel
import app.persona.obfuscatedPersonaId
import tracking2.TrackingController
import kotlin.time.toKotlinDuration

/**
 * Three constructor parameters (the current-persona source, the cache-only persona list and the
 * reconnect debounce) are not kept as fields. They are read only while the profiles and
 * currentPersona flows are being built, so each collection of those flows uses the instances given
 * here.
 */
@Instrumented
public open class LegacyWhosWatchingViewModel(
    private val inAppNotificationEvents: NotificationController,
    private val dispatcherProvider: DispatcherProvider,
    private val analytics: AnalyticsListener,
    private val featureFlags: FeatureFlags,
    private val isFailoverUseCase: IsFailoverUseCase,
    private val setCurrentPersonaUseCase: SwitchPersonaUseCase,
    private val getFreshEditingPersonaUseCase: GetPersonaResultUseCase,
    private val getPersonaForSelectUseCase: GetPersonaForSelectUseCase,
    private val getAllowProfileCreationUseCase: AllowProfileCreationUseCase,
    observeCurrentPersonaUseCase: CurrentPersonaSource,
    getCacheOnlyAllPersonasUseCase: PersonaListUseCase,
    private val getAllPersonasUseCase: GetProfilesUseCase,
    private val navArgs: WhosWatchingState2,
    private val configs: Configs,
    private val metricTracker: TrackingController,
    private val labels: Labels,
    getNetworkReconnectedDebounceUseCase: NetworkReconnectedDebounceUseCase,
    private val stopCastSessionUseCase: StopCastSessionUseCase,
    private val updateChromecastAccountDataUseCase: UpdateChromecastUseCase,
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
    private val hbaSignInNotificationHandler: HbaSignInNotificationHandler,
    private val shouldOpenBraviLorRoadblockOffersUseCase: IsPurchaseRestoreAvailableUseCase,
) : ViewModel() {

    // Becomes true the first time selectPersona aborts a deeplink. After that, shouldAbortDeeplink
    // always returns false, so a deeplink restriction blocks a selection at most once for each
    // ViewModel instance. A second tap on the same profile goes ahead.
    private var isDeeplinkHandled: Boolean = false
    // Seeded with the current persona by the first state emission, then replaced only after a
    // successful selectPersona. onBackClick uses it to decide whether the current persona changed,
    // and the state builder uses it to hide the add-profile tile for kids.
    private var selectedPersona: PersonaModel? = null
    // Only stored and returned for the screen; selectProfileAfterPinVerified writes it with the
    // index of the verified persona in the persona list.
    private var selectedPosition: Int? = null
    private var pendingPersonaId: String? = null
    // One lock shared by persona fetches and all locking user actions. A kotlinx Mutex is not
    // reentrant, so every path that takes it must release it exactly once on each exit, directly
    // or through LockOwnership.Unlock.
    private val profileMutex: Mutex = Mutex()
    // With an auth-journey entry the first fetch reads fresh data. tryFetchingPersonas clears this
    // flag only after a fetch returns, so a fetch that throws leaves the next one fresh as well.
    private var isFirstLoad: Boolean = navArgs.isComingFromAuthJourney

    // State machine for the failover notification loop. Entered shows the retry notification.
    // Retry refetches, then moves to RetryFailed (which shows the notification again) or to None
    // after the exited notice. Because a StateFlow skips equal values, setting the same state
    // twice triggers only one reaction.
    private val notificationState = MutableStateFlow(RetryState.None)

    // Configs are read once on first use, and that snapshot is reused for every persona-to-model
    // conversion.
    private val profilesLazy by lazy { configs.get() }

    // Cold flow. Each collector starts a reconnect watcher and an immediate fetch inside
    // coroutineScope, then emits the cache-only persona list. Both fetch paths go through
    // tryFetchingPersonas, so a refresh that arrives while the lock is held is dropped, not
    // queued. For a one-shot firstOrNull collector, the scope and its fetches are cancelled once
    // the first list arrives.
    private val profiles: Flow<List<PersonaModel>> = flow {
        coroutineScope {
            launch {
                getNetworkReconnectedDebounceUseCase().collect { tryFetchingPersonas() }
            }
            launch { tryFetchingPersonas() }
            emitAll(getCacheOnlyAllPersonasUseCase())
        }
    }.distinctUntilChanged().map { personas ->
        personas.map { it.toPersonaModel(profilesLazy) }
    }

    // Null emissions are dropped, so readers wait for the first persona that is set; firstOrNull
    // returns null only if the source completes without one.
    private val currentPersona: Flow<PersonaModel> = observeCurrentPersonaUseCase().mapNotNull { it?.toPersonaModel(profilesLazy) }

    private val isEditMode = MutableStateFlow(false)

    // combine emits only after all three sources have emitted once. After that, each new persona
    // list, current persona or edit flag rebuilds the whole state.
    private val _state: Flow<LegacyWhosWatchingState> = combine(profiles, currentPersona, isEditMode) { personas, persona, editMode ->
        val selectedPersonaId = navArgs.focusOnPersonaId
        // A requested focus id wins when it is in the list; otherwise, or with no request, focus
        // falls back to the current persona.
        val focusedPersona = if (selectedPersonaId != null) {
            personas.firstOrNull { it.id == selectedPersonaId } ?: persona
        } else {
            persona
        }
        // Seeded only while still null, so later current-persona changes never overwrite a choice
        // made through selectPersona.
        if (selectedPersona == null) {
            selectedPersona = persona
        }
        val isKid = selectedPersona?.isKid ?: false
        // Each tile carries the persona's own canEdit flag.
        val personaItems = personas.map { PersonaItem(it, it.canEdit) }
        // The add-profile tile is hidden for kids profiles and while in failover mode
        val items = if (getAllowProfileCreationUseCase() && !isFailoverUseCase() && !isKid) {
            personaItems + AddProfileItem("-1")
        } else {
            personaItems
        }
        // The index is taken in the persona list; the add tile is only ever appended last, so tile
        // indices match. Example: personas A, B, C with focus on C gives 2. A focused persona
        // missing from the list gives -1 from indexOfFirst, which is raised to 0.
        val position = personas.indexOfFirst { it.id == focusedPersona.id }.coerceAtLeast(0)
        LegacyWhosWatchingState(items, focusedPersona, position, editMode)
    }.onStart {
        trackScreenOpened()
    }

    // Keeps only the latest navigation action that has not been delivered. trySend always
    // succeeds, and if two actions arrive before the screen collects, the earlier one is lost.
    private val navigationChannel = Channel<NavigationAction>(Channel.CONFLATED)

    init {
        // Deeplink timing starts only when the nav args carry a deeplink.
        if (navArgs.deeplinkNavigation.hasDeeplink) {
            metricTracker.startTracking(AnalyticsEvent.DeeplinkVst())
        }
    }

    // A deeplink counts for restriction checks unless the screen was opened with the
    // ProfilesRedirection notification.
    private fun hasDeeplinkNotification(): Boolean = navArgs.deeplinkNavigation.hasDeeplink && navArgs.notification != WhosWatchingNotification.ProfilesRedirection

    // Plain inequality: a null id compared with a non-null id counts as different, and two nulls
    // count as the same.
    private fun isDifferentProfile(modelId: String?, profileId: String?): Boolean = modelId != profileId

    // Maps the notification passed in the nav args to its handler. The kids-restriction case
    // passes null, so the current persona's id is looked up later.
    private fun handleNotification() {
        when (navArgs.notification) {
            WhosWatchingNotification.ContentNotAvailableForKids -> notifyContentNotAvailable(null)
            WhosWatchingNotification.None -> Unit
            WhosWatchingNotification.ProfilesInFailover,
            WhosWatchingNotification.ProfilesRedirection,
            -> showFailoverNotification()

            WhosWatchingNotification.HbaNotification -> hbaSignInNotificationHandler.showNotificationIfNecessary()
        }
    }

    // Launched on the io dispatcher and kept alive for as long as viewModelScope, because a
    // StateFlow never completes; each call starts another collector. It seeds Entered only when
    // failover is active and nothing else has set a state yet.
    private fun observeFailoverMode() {
        viewModelScope.launch(dispatcherProvider.io()) {
            if (isFailoverUseCase() && notificationState.value == RetryState.None) {
                notificationState.value = RetryState.Entered
            }
            notificationState.collect { state ->
                if (state == RetryState.Entered) {
                    showInAppNotification()
                } else if (state == RetryState.Retry) {
                    // Refetch first, then re-check. Still in failover means RetryFailed and the
                    // notification shows again; otherwise the exited notice shows and the state
                    // returns to None.
                    tryFetchingPersonas()
                    if (isFailoverUseCase()) {
                        notificationState.value = RetryState.RetryFailed
                    } else {
                        showFailoverExitedNotification()
                    }
                } else if (state == RetryState.RetryFailed) {
                    showInAppNotification()
                }
            }
        }
    }

    // Every navigation also hides whatever in-app notification is showing.
    private fun onEnteredDestination(destination: NavigationAction) {
        navigationChannel.trySend(destination)
        inAppNotificationEvents.hideNotification()
    }

    private fun showFailoverExitedNotification() {
        analytics.onEvent(ProfileEvent.FailoverModeExitedNotificationShown)
        inAppNotificationEvents.showNotification(
            InAppNotification(
                icon = InAppNotification.Icon.Error,
                message = InAppNotification.Label.StringResource(LabelStringIds.failoverExitedMessage),
                dismissOnTouch = true,
                secondaryButton = InAppNotification.Button.Callback(InAppNotification.Label.StringResource(LabelStringIds.ok)) { onFailoverExitedOkClicked() },
            ),
        )
        // Resetting to None leaves the loop idle until another state is set.
        notificationState.value = RetryState.None
    }

    private fun onFailoverExitedOkClicked() {
        inAppNotificationEvents.hideNotification()
        analytics.onEvent(ProfileEvent.FailoverModeNotificationClick(ProfileEvent.FailoverModeNotificationClick.FailoverNotificationButton.Ok.value))
    }

    /**
     * Displays an in-app notification for failover mode
     */
    private fun showInAppNotification() {
        // Analytics receives the resolved label text, while the notification itself gets the
        // string id.
        analytics.onEvent(ProfileEvent.FailoverModeNotificationShown(errorLabelName = labels.getString(LabelStringIds.failoverSessionMessage)))
        inAppNotificationEvents.showNotification(
            InAppNotification(
                icon = InAppNotification.Icon.Hidden,
                message = InAppNotification.Label.StringResource(LabelStringIds.failoverSessionMessage),
                timeout = InAppNotification.Timeout.Timed.Default,
                primaryButton = InAppNotification.Button.Callback(InAppNotification.Label.StringResource(LabelStringIds.offlineNotificationTryAgain)) { onRetryClicked() },
                secondaryButton = InAppNotification.Button.Callback(InAppNotification.Label.StringResource(LabelStringIds.dismiss)) { onDismissClicked() },
                onDismiss = InAppNotification.OnDismiss { onNotificationDismissed(reason = it) },
            ),
        )
    }

    private fun onRetryClicked() {
        inAppNotificationEvents.hideNotification()
        // Retry is set after the notification is hidden; the failover loop then runs the refetch.
        notificationState.value = RetryState.Retry
        analytics.onEvent(ProfileEvent.FailoverModeNotificationClick(ProfileEvent.FailoverModeNotificationClick.FailoverNotificationButton.TryAgain.value))
        trackTryAgain(true)
    }

    private fun onDismissClicked() {
        inAppNotificationEvents.hideNotification()
        // None keeps the failover loop idle; only the dismiss analytics is sent here.
        notificationState.value = RetryState.None
        analytics.onEvent(ProfileEvent.FailoverModeNotificationClick(ProfileEvent.FailoverModeNotificationClick.FailoverNotificationButton.Dismiss.value))
    }

    private fun onNotificationDismissed(
        @Suppress("UNUSED_PARAMETER")
        reason: InAppNotification.OnDismiss.DismissReason,
    ) {
        // The try-again tracker gets false for any dismissal except one seen while the state is
        // Retry.
        if (notificationState.value != RetryState.Retry) {
            trackTryAgain(false)
        }
    }

    // True for every non-kid persona, and for a kid persona only when the deeplinked content is
    // kids-playable. Callers pass the result as personaCanWatchContent and isSelectable.
    private fun PersonaModel.requiresPin(): Boolean = !this.isKid || navArgs.isKidsPlayableContent

    // Kid personas go to the kids home and all others to the regular home.
    private fun getToDestination(model: PersonaModel): NavigationAction = if (model.isKid) NavigationAction.KidsGarden(model) else NavigationAction.Home(model)

    // A failed subscription fetch leaves the status null, so the result is null and no
    // notification appears. Partner-billed InGrace gets a plans button, partner-billed OnHold gets
    // a fix-billing button, and any other OnHold gets a title with no button. Example: not
    // partner-billed with InGrace gives null.
    private suspend fun resolveNotificationParams(deviceId: String): UserSubscriptionNotificationParams? {
        val isSamePartnerPurchaseBilled = isSamePartnerPurchaseBilledUseCase()

        val subscription = when (val subscriptionResponse = getFreshUserSubscriptionUseCase(deviceId)) {
            is Result.Success -> subscriptionResponse.value
            is Result.Failure -> null
        }
        val subscriptionStatus = subscription?.status

        return when {
            isSamePartnerPurchaseBilled && subscriptionStatus == SubscriptionStatus.InGrace -> UserSubscriptionNotificationParams(
                titleLabel = LabelStringIds.subscriptionInGraceMessage,
                buttonLabel = LabelStringIds.subscriptionInGraceAction,
                status = subscriptionStatus,
            ) {
                onInGraceClicked()
            }

            isSamePartnerPurchaseBilled && subscriptionStatus == SubscriptionStatus.OnHold -> {
                // The slug is read when the params are built and captured by the button callback.
                val storeUrl = configs.get().billing.fixBillingPage.slug
                UserSubscriptionNotificationParams(
                    titleLabel = LabelStringIds.subscriptionOnHoldMessage,
                    buttonLabel = LabelStringIds.subscriptionOnHoldAction,
                    status = subscriptionStatus,
                ) {
                    onOnHoldClicked(storeUrl)
                }
            }

            subscriptionStatus == SubscriptionStatus.OnHold ->
                UserSubscriptionNotificationParams(
                    titleLabel = LabelStringIds.subscriptionOnHoldNoActionMessage,
                    status = subscriptionStatus,
                )

            else -> null
        }
    }

    private fun onInGraceClicked() {
        trackUpdatePaymentClicked()
        // The plans destination carries the partner code returned by the use case at click time.
        navigationChannel.trySend(NavigationAction.SubscriptionPlans(getStoreSubscriptionDeeplinkUrlUseCase()))
    }

    private fun onOnHoldClicked(storeUrl: String) {
        trackUpdatePaymentClicked()
        navigationChannel.trySend(NavigationAction.FixBillingPageTemplate(storeUrl))
    }

    private fun trackTryAgain(tryAgainTriggered: Boolean) {
        failoverModeTracker.onFailoverTriggered(tryAgainTriggered)
    }

    // Aborts only before any earlier abort, only for a deeplink, and only when the persona cannot
    // watch the content. Failover blocks the abort only when abortIfFailover is set. Example:
    // failover true and abortIfFailover true gives false, so no abort; with abortIfFailover false
    // the abort goes ahead.
    private fun shouldAbortDeeplink(
        isComingFromDeeplink: Boolean,
        personaCanWatchContent: Boolean,
        isFailover: Boolean,
        abortIfFailover: Boolean,
    ): Boolean = !isDeeplinkHandled && isComingFromDeeplink && !personaCanWatchContent && (!isFailover || !abortIfFailover)

    // Only records the restriction analytics event and shows nothing. Without a passed id, it uses
    // the current persona's id; if there is none, it returns without tracking.
    private fun notifyContentNotAvailable(currentObfuscatedPersonaId: String?) {
        viewModelScope.launch(dispatcherProvider.main()) {
            val obfuscatedPersonaId = currentObfuscatedPersonaId
                ?: getCurrentPersonaUseCase()?.obfuscatedPersonaId
                ?: return@launch
            trackPersonaIdSelected(obfuscatedPersonaId)
        }
    }

    /**
     * Shows in app message for any failovers.
     */
    private fun showFailoverNotification() {
        // A timed message with no buttons; every call also logs an error report.
        inAppNotificationEvents.showNotification(
            InAppNotification(
                icon = InAppNotification.Icon.Hidden,
                message = InAppNotification.Label.StringResource(LabelStringIds.profilesFailoverNotification),
                timeout = InAppNotification.Timeout.Timed.Default,
            ),
        )

        Logger.error(ErrorReport(), ProfileActionException()) { failoverLogMessage() }
    }

    private fun failoverLogMessage(): String = "Exception occurred due to profiles failover."

    // The default message is the generic error label, resolved at call time; callers can pass a
    // specific text instead.
    private fun handleError(throwable: Throwable, message: String = labels.getString(LabelStringIds.genericError)) {
        inAppNotificationEvents.showNotification(
            InAppNotification(
                icon = InAppNotification.Icon.Error,
                message = InAppNotification.Label.Text(message),
                dismissOnTouch = true,
            ),
        )

        Logger.error(ErrorReport(), throwable) { errorLogMessage() }
    }

    private fun errorLogMessage(): String = "Who's Watching error, notification shown"

    // Runs on viewModelScope's default dispatcher. Nothing shows when no params resolve. The
    // message is empty text, and a button is added only when both a label and an action exist,
    // which the plain OnHold case lacks.
    private fun showUserSubscriptionNotification(): Job = viewModelScope.launch {
        val notificationParams = resolveNotificationParams(getDeviceIdUseCase())
        if (notificationParams != null) {
            analytics.onEvent(ProfileEvent.UpdatePaymentNotificationLoad(notificationParams.status.toLabel()))
            val buttonLabel = notificationParams.buttonLabel
            val action = notificationParams.buttonAction
            inAppNotificationEvents.showNotification(
                InAppNotification(
                    icon = InAppNotification.Icon.Error,
                    title = InAppNotification.Label.Text(labels.getString(notificationParams.titleLabel)),
                    message = InAppNotification.Label.Text(""),
                    primaryButton = if (buttonLabel != null && action != null) {
                        InAppNotification.Button.Callback(InAppNotification.Label.Text(labels.getString(buttonLabel)), action)
                    } else {
                        null
                    },
                ),
            )
        }
    }

    // Fire-and-forget on io; callers do not wait for the cast session to stop.
    private fun stopCasting(): Job = viewModelScope.launch(dispatcherProvider.io()) {
        stopCastSessionUseCase()
    }

    private fun trackWhosWatchingFinished() {
        // Closes the startup launch measurement for this landing page with Finished status.
        metricTracker.stopTracking(
            AnalyticsEvent.StartupEvent.Launch(AnalyticsEvent.StartupEvent.Launch.LandingPage.WhosWatching),
            TrackingController.TrackingStatus.Finished,
        )
    }

    private fun trackExitClicked() {
        analytics.onEvent(ProfileEvent.ExitClick)
    }

    private fun trackPersonaIdSelected(obfuscatedPersonaId: String) {
        analytics.onEvent(ProfileEvent.ContentRestrictedToProfile(obfuscatedPersonaId))
    }

    private fun trackEditProfileClicked() {
        analytics.onEvent(ProfileEvent.EditProfile)
    }

    private fun trackCreateProfileClicked() {
        analytics.onEvent(ProfileEvent.NewProfileClick)
    }

    // Runs the action only when the lock is free; the lock is released once the action completes
    private suspend fun <T> Mutex.attemptLock(action: suspend () -> T) {
        // A caller that finds the lock held skips the action without waiting. If action throws,
        // the lock is still released.
        if (!tryLock()) return
        try {
            // The action's return value is discarded; callers get only its side effects.
            action()
        } finally {
            unlock()
        }
    }

    private fun trackProfileSelected(persona: PersonaModel) {
        analytics.onEvent(
            ProfileEvent.ProfileSelected(
                persona.name,
                persona.isKid,
                persona.segments.map { it.name },
            ),
        )
    }

    // The read mode follows isFirstLoad. tryFetchingPersonas ignores the returned list, and the
    // screen's tiles come from the cache-only flow collected in profiles.
    private suspend fun fetchPersonas(): List<Persona> =
        getAllPersonasUseCase(
            GetProfilesUseCase.Params(readStrategy = if (isFirstLoad) FetchMode.FreshFetch(false) else FetchMode.CachedFetch(false)),
        ).first()

    private fun trackScreenOpened() {
        analytics.onEvent(ProfileEvent.ProfileSelectorPageLoad)
        analyticsLocationTracker.onLocation(ProfileLocation)
    }

    private fun trackUpdatePaymentClicked() {
        analytics.onEvent(ProfileEvent.UpdatePaymentClick)
    }

    private suspend fun tryFetchingPersonas() {
        // Skipped, not queued, whenever any user action or another fetch holds the lock.
        profileMutex.attemptLock {
            fetchPersonas()
            isFirstLoad = false
        }
    }

    // Fire-and-forget on io, like stopCasting.
    private fun updateChromecastAccountData(): Job = viewModelScope.launch(dispatcherProvider.io()) {
        updateChromecastAccountDataUseCase()
    }

    // Accounts in the no-access segment go to one of two roadblocks, depending on the
    // purchase-restore use case.
    private suspend fun getRoadblockDestination(): NavigationAction = if (shouldOpenBraviLorRoadblockOffersUseCase()) {
        NavigationAction.BraviLorRoadblock
    } else {
        NavigationAction.NoAccessRoadblockTemplate
    }

    // Drops the tap when the lock is busy. In order: it reloads the selected persona through the
    // PIN or select use case, sets it as current, then ensures entitlements. The current persona
    // is compared with the selected one, and each exit releases the lock after its navigation or
    // error.
    fun onBackClick() {
        if (!profileMutex.tryLock()) return

        viewModelScope.launch {
            selectedPersona?.let { persona ->
                when (persona.pinProtected) {
                    true -> getFreshEditingPersonaUseCase.getPersonaResult(PersonaKey.Id(persona.id), false)
                    false -> getPersonaForSelectUseCase(GetPersonaForSelectUseCase.Params(PersonaKey.Id(persona.id), null))
                }
            }

            // The id may be null when no persona was ever seeded or selected.
            val result = setCurrentPersonaUseCase(
                SwitchPersonaUseCase.Params(
                    selectedPersona?.id,
                    updateExpirationTimestamp = featureFlags.isEnabled(FeatureFlag.StartAppCachedProfile),
                ),
            )
            if (result is Result.Failure) {
                Logger.error(ErrorReport(), result.error) { "Failed to set a persona when pressing back" }
                handleError(result.error)
            }

            // Result is either Success or Failure, so this stops on the failure handled above,
            // releasing the lock first.
            if (result !is Result.Success) {
                profileMutex.unlock()
                return@launch
            }

            val success = ensureUserEntitlementsAreSetUseCase()

            if (!success) {
                Logger.error(ErrorReport()) { "Failed to retrieve user details when selecting a persona on back" }
                handleError(Throwable("Missing user details"))
                profileMutex.unlock()
                return@launch
            }

            // Suspends until a non-null current persona is emitted, or returns null if the source
            // completes.
            val firstPersona = currentPersona.firstOrNull()

            // Example: selected A while the current persona is B, which leads to editing B instead
            // of going back.
            if (firstPersona != null && firstPersona.obfuscatedIdValue != selectedPersona?.obfuscatedIdValue) {
                onEnteredDestination(NavigationAction.EditProfile(firstPersona))
                profileMutex.unlock()
                return@launch
            }

            // The Back flag is true only when no current persona came out of the source.
            onEnteredDestination(NavigationAction.Back(firstPersona == null))
            profileMutex.unlock()
        }
    }

    fun onCreateProfileClick() {
        // The lock covers only the account-holder and PIN-setting reads, and it is released before
        // navigating.
        if (!profileMutex.tryLock()) return

        trackCreateProfileClicked()

        viewModelScope.launch {
            val accountHolder = getAccountHolderUseCase()
            val isPinProtected = isCreatePersonaPinProtected()

            // The PIN route needs all three: the create-profile PIN setting, an existing account
            // holder, and that holder's controls marked PIN-protected. Otherwise the user goes
            // straight to profile creation.
            if (isPinProtected && accountHolder != null && accountHolder.controls?.isPinProtected == true) {
                // The holder's display name fills the nameAccountHolder placeholder in both
                // labels.
                val title = labels.get(
                    LabelStringIds.createProfilePinTitle,
                    "nameAccountHolder" to accountHolder.displayName,
                )
                val subtitle = labels.get(
                    LabelStringIds.createProfilePinSubtitle,
                    "nameAccountHolder" to accountHolder.displayName,
                )

                profileMutex.unlock()
                onEnteredDestination(
                    NavigationAction.VerifyProfilePin(
                        accountHolder.id,
                        title,
                        subtitle,
                        VerifyProfilePinAction.CreateProfile,
                    ),
                )
            } else {
                profileMutex.unlock()
                onEnteredDestination(NavigationAction.CreateProfile)
            }
        }
    }

    // Takes no lock; the upgrade always leads to the same roadblock.
    fun onSubscriptionUpgradeClicked() {
        analytics.onEvent(ProfileEvent.SubscriptionUpgradeClick)
        onEnteredDestination(NavigationAction.BraviLorRoadblock)
    }

    fun onEditProfileClick(model: PersonaModel, onActionCancelled: (() -> Unit)?) {
        // A busy lock cancels the action right away through the callback.
        if (!profileMutex.tryLock()) {
            onActionCancelled?.invoke()
            return
        }

        trackEditProfileClicked()

        viewModelScope.launch {
            // Edits a freshly loaded copy, not the tapped model. Success leaves edit mode, and
            // failure shows an error and cancels; the lock is released in both cases.
            when (val data = getFreshEditingPersonaUseCase.getPersonaResult(PersonaKey.Id(model.id), false)) {
                is Result.Success -> {
                    onEnteredDestination(NavigationAction.EditProfile(data.value.toPersonaModel(profilesLazy)))
                    setEditMode(false)
                }

                is Result.Failure -> {
                    Logger.error(ErrorReport(), data.error) { "Failed to retrieve persona in order to start editing it" }
                    handleError(data.error)
                    onActionCancelled?.invoke()
                }
            }

            profileMutex.unlock()
        }
    }

    // Takes no lock; Back(true) is sent right away.
    fun onExitClicked() {
        trackExitClicked()
        onEnteredDestination(NavigationAction.Back(true))
    }

    fun selectPersona(
        model: PersonaModel,
        isPinVerified: Boolean = false,
        lockOwnership: LockOwnership = LockOwnership.Internal,
        onActionCancelled: (() -> Unit)? = {},
    ) {
        // Published before the lock check, so a dropped tap still publishes the event.
        eventHub.publish(PersonaSelectedEvent)

        // An internally owned lock has to be acquired here; an external one is already held by the caller
        if (lockOwnership.isInternal() && !profileMutex.tryLock()) {
            onActionCancelled?.invoke()
            return
        }

        // All remaining work runs on io, including notification and navigation calls.
        viewModelScope.launch(dispatcherProvider.io()) {
            val isFailover = isFailoverUseCase()
            // abortIfFailover is always true here, so during failover this path never aborts.
            if (shouldAbortDeeplink(hasDeeplinkNotification(), model.requiresPin(), isFailover, true)) {
                isDeeplinkHandled = true
                notifyContentNotAvailable(model.obfuscatedIdValue)
                onActionCancelled?.invoke()
            } else {
                trackProfileSelected(model)
                val result = setCurrentPersonaUseCase(
                    SwitchPersonaUseCase.Params(
                        model.id,
                        isPinVerified,
                        featureFlags.isEnabled(FeatureFlag.StartAppCachedProfile),
                    ),
                )
                when (result) {
                    is Result.Failure -> {
                        handleError(result.error)
                        onActionCancelled?.invoke()
                    }

                    is Result.Success -> {
                        // Compared with selectedPersona, not the live current persona. Example:
                        // selected A and tapped B stops the cast and updates cast data; tapping A
                        // again does neither.
                        if (isDifferentProfile(model.id, selectedPersona?.id)) {
                            stopCasting()
                            updateChromecastAccountData()
                        }
                        selectedPersona = model
                        // A no-access account segment overrides the normal home destination.
                        val destination = if (checkAccountSegmentNoAccessUseCase()) {
                            getRoadblockDestination()
                        } else {
                            getToDestination(model)
                        }
                        onEnteredDestination(destination)
                    }
                }
            }

            // An external owner releases through its own lambda, so the mutex is unlocked exactly
            // once on either path.
            if (lockOwnership is LockOwnership.Unlock) {
                lockOwnership.unlock()
            } else {
                profileMutex.unlock()
            }
        }
    }

    fun handleDeeplinkNotifications() {
        // Failover observation starts only with the cached-profile flag; the subscription and
        // nav-arg notifications always run.
        if (featureFlags.isEnabled(FeatureFlag.StartAppCachedProfile)) {
            observeFailoverMode()
        }
        showUserSubscriptionNotification()
        handleNotification()
    }

    fun onProfilesShown() {
        trackWhosWatchingFinished()
    }

    // Waits for the lock, so this runs only after any other action holding it has released it.
    // The lock is then handed to selectPersona as an external owner through
    // LockOwnership.Unlock, and selectPersona releases it when it finishes.
    fun selectProfileAfterPinVerified(pinVerifiedProfileId: String, onActionCancelled: (() -> Unit)?) {
        viewModelScope.launch(dispatcherProvider.io()) {
            profileMutex.lock()
            // The lock is already held here, so the fetches that profiles starts skip at
            // attemptLock, and this read returns the cached list.
            val personas = profiles.firstOrNull()
            if (personas == null) {
                profileMutex.unlock()
                return@launch
            }
            // first throws when no listed persona has the verified id.
            val model = personas.first { it.id == pinVerifiedProfileId }
            setSelectedPosition(personas.indexOf(model))
            // External ownership skips selectPersona's own tryLock, which would otherwise fail
            // against the lock held here.
            selectPersona(
                model,
                isPinVerified = true,
                lockOwnership = LockOwnership.Unlock { profileMutex.unlock() },
                onActionCancelled = onActionCancelled,
            )
        }
    }

    fun setEditMode(value: Boolean) {
        // The combined state re-emits with the new flag.
        isEditMode.value = value
    }

    fun setPendingPersonaId(id: String?) {
        pendingPersonaId = id
    }

    // Every call creates a new LiveData. receiveAsFlow gives each element to only one collector,
    // so concurrent observers split actions between them. A zero timeout cancels collection as
    // soon as the LiveData goes inactive, and an undelivered action stays in the channel for the
    // next collector.
    fun getDestinations(): LiveData<NavigationAction> = navigationChannel.receiveAsFlow().asLiveData(timeoutInMs = 0L)

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    fun getPendingPersonaId(): String? = pendingPersonaId

    fun getSelectedPosition(): Int? = selectedPosition

    val stateLiveData: LiveData<LegacyWhosWatchingState>
        get() = _state.asLiveData()

    // Internal means selectPersona acquires and releases profileMutex itself. Unlock means the
    // caller already holds the lock and supplies the release.
    @Instrumented
    sealed class LockOwnership {

        fun isExternal(): Boolean = this is Unlock

        fun isInternal(): Boolean = this is Internal

        @Instrumented
        class Unlock(val unlock: () -> Unit) : LockOwnership()

        @Instrumented
        data object Internal : LockOwnership()
    }

    // Selection sequence. It starts with a PIN prompt for unverified PIN-protected personas, then
    // a deeplink restriction check, then stops casting when the persona differs from the current
    // one. After an entitlement check, it switches persona with an account refresh and picks a
    // destination. Every return releases the lock exactly once: before errors on failure paths,
    // and after navigation on the success path.
    private inner class ProfileSelectionContinuation(
        private val personaModel: PersonaModel,
        private val isPinVerified: Boolean,
        private val lockOwnership: LockOwnership,
        private val onActionCancelled: (() -> Unit)?,
    ) {
        suspend operator fun invoke() {
            // Unverified PIN-protected personas only get a PIN prompt with the SetPersona action;
            // the lock is released and nothing is switched.
            if (personaModel.pinProtected && !isPinVerified) {
                onEnteredDestination(
                    NavigationAction.VerifyProfilePin(
                        personaId = personaModel.id,
                        action = VerifyProfilePinAction.SetPersona,
                    ),
                )
                if (lockOwnership.isExternal()) {
                    (lockOwnership as LockOwnership.Unlock).unlock()
                } else {
                    profileMutex.unlock()
                }
                return
            }

            val showDeeplink = hasDeeplinkNotification()
            val isSelectable = personaModel.requiresPin()
            // Unlike selectPersona, the failover rule comes from navArgs.abortIfFailover.
            val shouldAbortDeeplink = shouldAbortDeeplink(
                isComingFromDeeplink = showDeeplink,
                personaCanWatchContent = isSelectable,
                isFailover = isFailoverUseCase(),
                abortIfFailover = navArgs.abortIfFailover,
            )

            if (shouldAbortDeeplink) {
                eventHub.publish(PersonaRestriction.ContentNotAvailableForKids)
                getPersonaForSelectUseCase(GetPersonaForSelectUseCase.Params(PersonaKey.Id(personaModel.id), null))
                onActionCancelled?.invoke()
                if (lockOwnership.isExternal()) {
                    (lockOwnership as LockOwnership.Unlock).unlock()
                } else {
                    profileMutex.unlock()
                }
                return
            }

            trackProfileSelected(personaModel)

            // Compared with the live current persona's first emission, not with selectedPersona.
            val isDifferentProfile = isDifferentProfile(personaModel.id, currentPersona.first()?.id)

            if (isDifferentProfile) {
                stopCasting()
            }
            // PIN-protected personas skip this select load.
            if (!personaModel.pinProtected) {
                getPersonaForSelectUseCase(
                    GetPersonaForSelectUseCase.Params(
                        PersonaKey.Id(personaModel.id),
                        null,
                    ),
                )
            }
            val isUserDetailsPopulated = ensureUserEntitlementsAreSetUseCase()
            if (!isUserDetailsPopulated) {
                // If we fail to fetch entitlements, refuse to switch to this profile.
                eventHub.publish(PersonaRestriction.MissingUserEntitlements)
                if (lockOwnership.isExternal()) {
                    (lockOwnership as LockOwnership.Unlock).unlock()
                } else {
                    profileMutex.unlock()
                }
                val exception = Throwable("Missing user details")
                Logger.error(
                    ErrorReport(),
                    throwable = exception,
                ) {
                    "Failed to retrieve user details when selecting a persona"
                }
                // The cancel callback is invoked on io before the error notification is shown.
                withContext(dispatcherProvider.io()) {
                    onActionCancelled?.invoke()
                }
                handleError(exception)
                return
            }

            val result = setCurrentPersonaUseCase(
                SwitchPersonaUseCase.Params(
                    personaId = personaModel.id,
                    shouldRefreshAccount = true,
                    updateExpirationTimestamp = featureFlags.isEnabled(FeatureFlag.StartAppCachedProfile),
                ),
            )
            if (result is Result.Failure) {
                eventHub.publish(PersonaRestriction.OtherRestriction)
                if (lockOwnership.isExternal()) {
                    (lockOwnership as LockOwnership.Unlock).unlock()
                } else {
                    profileMutex.unlock()
                }
                Logger.error(
                    ErrorReport(),
                    throwable = result.error,
                ) {
                    "Failed to set a persona"
                }
                // Token errors get the switch-persona label; any other error gets the generic one.
                if (result.error !is OvpTokenException) {
                    handleError(result.error)
                } else {
                    handleError(result.error, labels.get(LabelStringIds.switchPersonaError))
                }
                withContext(dispatcherProvider.io()) {
                    onActionCancelled?.invoke()
                }
                return
            }

            // Failures have already returned, so only the profile difference decides the cast data
            // update.
            if (result is Result.Success && isDifferentProfile) {
                updateChromecastAccountData()
            }

            // Screens opened from a template never show the roadblock.
            val shouldShowRoadblock = checkAccountSegmentNoAccessUseCase() && !navArgs.isComingFromTemplate
            val isDeeplink = navArgs.abortIfFailover

            // Example: a deeplink with no failover and a persona that cannot watch ends as
            // BackToDeeplinkWithFailure; the same case with a persona that can watch ends as
            // BackToDeeplinkWithSuccess.
            val destination = when {
                shouldShowRoadblock -> getRoadblockDestination()

                !showDeeplink -> getToDestination(personaModel)

                else -> when {
                    isFailoverUseCase() && isDeeplink -> BackToDeeplinkWithFailure
                    isSelectable -> BackToDeeplinkWithSuccess

                    else -> BackToDeeplinkWithFailure
                }
            }

            onEnteredDestination(destination)
            if (lockOwnership.isExternal()) {
                (lockOwnership as LockOwnership.Unlock).unlock()
            } else {
                profileMutex.unlock()
            }
        }
    }

    private inner class ProfilesRefreshContinuation {
        /**
         * Takes and ignores a Unit value; each call is a refresh that is dropped while the lock is
         * held.
         */
        suspend operator fun invoke(it: Unit) {
            // Refresh all the personas
            tryFetchingPersonas()
        }
    }

    // Same reactions as the observeFailoverMode loop, except that a successful retry only
    // refetches: it shows no exited notice and leaves the state at Retry. None is ignored.
    private inner class FailoverModeCollector : FlowCollector<RetryState> {
        override suspend fun emit(value: RetryState) {
            handleFailoverMode(value)
        }

        private suspend fun handleFailoverMode(state: RetryState) {
            when (state) {
                RetryState.Entered -> {
                    showInAppNotification()
                }

                RetryState.Retry -> {
                    tryFetchingPersonas()
                    if (isFailoverUseCase()) {
                        notificationState.value = RetryState.RetryFailed
                    }
                }

                RetryState.RetryFailed -> {
                    showInAppNotification()
                }

                else -> {}
            }
        }
    }
}
