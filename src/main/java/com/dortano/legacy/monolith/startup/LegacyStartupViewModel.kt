/*
 * Drives the startup screen: it either runs bootstrap or skips it, decides whether the user is
 * signed in, and turns the result into a StartupOutcome. Outcomes go out through a buffered
 * channel, next to a LegacyStartupState flow that the screen renders. Construction copies
 * navigation flags into state and fires any initial notification or destination. The screen then
 * calls initialise, which picks bootstrap, post-authentication or the signed-out route, and
 * handleSilentSignInResult feeds a partner sign-in back in. Bootstrap results are routed to
 * success, error, unsupported-device, force-update, localisation and token handlers, with trace
 * and metric markers opened and closed along each path.
 */
package com.dortano.legacy.monolith.startup

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.login.AuthResult
import app.login.AuthSuccess
import com.galratec.feature.veldetro.usecase.VeldeTroRoadblockUseCase
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.network.usecase.IsNetworkConnectedUseCase
import com.dortano.core.restart.ProcessRecreationState
import com.dortano.core.tracing.TraceEvent
import com.dortano.core.tracing.Tracer
import com.dortano.feature.account.usecase.IsUserAuthenticatedUseCase
import com.dortano.feature.account.worker.EntitlementsRefreshWorkScheduler
import com.dortano.feature.auth.store.PartnerSignInError
import com.dortano.feature.auth.store.PartnerSignInResponse
import com.dortano.feature.auth.usecase.ClearAuthSessionUseCase
import com.dortano.feature.billing.ui.PendingTransactionsEmitter
import com.dortano.feature.bootstrap.usecase.BootstrapUseCase
import com.dortano.feature.bootstrap.usecase.ClearCacheUseCase
import com.dortano.feature.bootstrap.usecase.ObserveFailoverCacheOnlyUseCase
import com.dortano.feature.entitlementsrefresh.ShouldRefreshEntitlementsUseCase
import com.dortano.feature.localisation.LocalisationChangeEvent
import com.dortano.feature.localisation.LocalisationHandler
import com.dortano.feature.localisation.usecase.LocalisationChangeUseCase
import com.dortano.feature.ovp.usecase.RefreshOvpTokenAndAccountUseCase
import com.dortano.feature.postauthentication.usecase.GetStartupDestinationUseCase
import com.dortano.feature.postauthentication.usecase.HandleLocalisationEventUseCase
import com.dortano.feature.startup.analytics.StartupEvent
import com.dortano.feature.targetedoffers.SendTargetedOffersEvent
import com.dortano.framework.mparticle.initializer.MParticleStartupInitializer
import auth.model.CredentialPartner
import deeplinks.DeeplinkCapabilitiesBroadcaster
import deeplink.destination.DeeplinkDestination
import app.plans.error.PlansAndPaymentsException
import javax.inject.Provider
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.receiveAsFlow
import logging.Log2
import app.analytics.AnalyticsEvent
import tracking2.TrackingController
import app.ui.MainNavigationEventSource
import notificationevents.InAppNotificationEvents
import app.report.ErrorReport
import common.result.Result
import app.braze.gate.DisplayStateHolder
import app.analytics.event.PartnerSignInEvent
import app.work2.DelayedWorkHandler

/**
 * Dependencies wrapped in Provider are resolved through get() only at the moment a path needs
 * them, rather than being held as instances.
 */
internal class LegacyStartupViewModel(
    private val dispatcherProvider: DispatcherProvider,
    private val deeplinkCapabilitiesBroadcaster: DeeplinkCapabilitiesBroadcaster,
    private val shouldRefreshEntitlementsUseCase: ShouldRefreshEntitlementsUseCase,
    private val metricTracker: TrackingController,
    private val analytics: AnalyticsListener,
    private val startBootstrapUseCase: BootstrapUseCase,
    private val refreshOvpTokenAndAccountUseCase: RefreshOvpTokenAndAccountUseCase,
    private val isNetworkConnectedUseCase: IsNetworkConnectedUseCase,
    private val isUserAuthenticatedUseCase: Provider<IsUserAuthenticatedUseCase>,
    private val localisationHandler: Provider<LocalisationHandler>,
    private val signOutUseCase: Provider<ClearAuthSessionUseCase>,
    private val mParticleStartupInitializer: MParticleStartupInitializer,
    private val getStartupDestinationUseCase: GetStartupDestinationUseCase,
    private val syncVeldeTroStateUseCase: VeldeTroRoadblockUseCase,
    private val handleLocalisationChangeUseCase: HandleLocalisationEventUseCase,
    observeLocalisationChangeEventUseCase: LocalisationChangeUseCase,
    private val observeBootstrapFinishedUseCase: ObserveFailoverCacheOnlyUseCase,
    private val setBootstrapFinishedUseCase: ClearCacheUseCase,
    private val delayedWorkHandler: DelayedWorkHandler,
    private val entitlementsRefreshWorkScheduler: EntitlementsRefreshWorkScheduler,
    private val pendingTransactionsNotificationsEmitter: PendingTransactionsEmitter,
    private val navArgs: StartupNavArgs,
    private val sendTargetedOffersEventUseCase: SendTargetedOffersEvent,
    private val roadblockDisplayCoordinator: DisplayStateHolder,
    private val inAppNotificationEvents: InAppNotificationEvents,
    private val mainNavigationDestinationEvents: MainNavigationEventSource,
) : ViewModel() {

    // Updates go through update, so coroutines on the main, default and io dispatchers each apply
    // their copy atomically. forceUpdate is set true only by showAuthenticationError, and is
    // cleared by sendStartupEvent, bootstrapError and bootstrapUnsupportedDevice.
    private val uiState = MutableStateFlow(LegacyStartupState())
    // Buffered, so trySend from any dispatcher succeeds while nothing is collecting yet. Every
    // trySend result is ignored. Each element is delivered to only one collector.
    private val startupEvents = Channel<StartupOutcome>(Channel.BUFFERED)

    // Built once at construction, which is why this constructor parameter is not kept as a field.
    val localisationEvent: LiveData<LocalisationChangeEvent> =
        observeLocalisationChangeEventUseCase().asLiveData()

    // Each read builds a new LiveData, and all of them reflect the same uiState.
    val uiStateLiveData: LiveData<LegacyStartupState>
        get() = uiState.asLiveData()

    // Each read builds a new LiveData around a fresh receiveAsFlow. Channel elements are split
    // between collectors, so two of these LiveData observed at once would each see only part of
    // the outcomes.
    val startupEventsLiveData: LiveData<StartupOutcome>
        get() = startupEvents.receiveAsFlow().asLiveData().map { event ->
            startDeferredSchedulers(event)
            event
        }
    // True only when there is both a calling activity and a deeplink. In that case the logged-in
    // route returns DeeplinkUserAuthenticated without post-authentication setup, and the Browse
    // launch metric is not started.
    private val deeplinkHandledOnStart = navArgs.hasCallingActivity && navArgs.deeplinkNavigation.hasDeeplink
    // Cannot be true together with deeplinkHandledOnStart, because of hasCallingActivity, and is
    // false in deeplink error mode. It is passed as wasFromDeeplink when the post-authentication
    // destination is resolved.
    private val deeplinkPendingAfterLogin = !navArgs.hasCallingActivity && navArgs.deeplinkNavigation.hasDeeplink && !navArgs.isDeeplinkErrorMode

    // Order: the StartupLoad metric is started in a launched coroutine, the template flag is
    // copied into state before any outcome is built, and then initial navigation is dispatched.
    // Bootstrap itself waits for initialise.
    init {
        startTrackingLegacyStartup()
        updateInitialState()
        dispatchInitialNavigation()
    }

    // Forwards to the use case with isComingFromAuthJourney from the navigation args; this class
    // keeps no state from the call.
    fun handleLocalisationChange(event: LocalisationChangeEvent, destination: DeeplinkDestination) {
        handleLocalisationChangeUseCase(
            HandleLocalisationEventUseCase.Params(
                isComingFromAuthJourney = navArgs.isComingFromAuthJourney,
                event = event,
                destination = destination,
            ),
        )
    }

    /**
     * If the legacy startup was launched with an in-app notification or a main navigation destination,
     * dispatch it as a navigation event
     */
    fun dispatchInitialNavigation() {
        // A notification takes precedence: when both a notification and a destination are present,
        // only the notification is emitted. With neither, nothing is sent.
        val notification = navArgs.notification
        if (notification != null) {
            inAppNotificationEvents.emit(notification)
            return
        }

        val destination = navArgs.destination ?: return
        mainNavigationDestinationEvents.send(destination)
    }

    // Handles a partner silent sign-in result on the main dispatcher. Success runs login setup
    // before sending the logged-in outcome. Failure only reports analytics and sends the
    // not-authenticated outcome, without bootstrap.
    fun handleSilentSignInResult(signInResult: Result<PartnerSignInResponse, PartnerSignInError>) {
        viewModelScope.launch(dispatcherProvider.main()) {
            when (signInResult) {
                is Result.Success -> {
                    val response = signInResult.value
                    handleLoginInitializations()
                    // The partner name is upper-cased for the event, so a constant named Foo is
                    // reported as FOO.
                    analytics.onEvent(PartnerSignInEvent.PartnerSignInSuccessEvent(response.partner.name.uppercase()))
                    // Tells the localisation handler that no refresh is needed after this sign-in.
                    localisationHandler.get().isRefreshRequired(false)
                    sendStartupEvent(handleLoggedInStartup())
                }

                is Result.Failure -> {
                    val error = signInResult.error
                    // CredentialPartner.None is reported as an empty partner string instead of its
                    // name.
                    val partner = if (error.partner == CredentialPartner.None) "" else error.partner.name.uppercase()
                    analytics.onEvent(PartnerSignInEvent.PartnerSignInErrorEvent(partner, error.error))
                    // DeeplinkUserNotAuthenticated when the deeplink is handled on start,
                    // otherwise UserNotAuthenticated carrying the deeplink navigation.
                    sendStartupEvent(buildStartupEvent())
                }
            }
        }
    }

    private fun startTrackingBrowseStartup() {
        viewModelScope.launch(dispatcherProvider.default()) {
            // isNetworkConnected suspends for the first emitted value, so this check runs on the
            // default dispatcher. With no network, or with a deeplink handled on start, the Browse
            // launch is not tracked.
            if (isNetworkConnected() && !deeplinkHandledOnStart) {
                metricTracker.startTracking(
                    AnalyticsEvent.StartupEvent.Launch(
                        AnalyticsEvent.StartupEvent.Launch.LandingPage.Browse,
                    ),
                )
            }
        }
    }

    private fun startTrackingLegacyStartup() = viewModelScope.launch(dispatcherProvider.main()) {
        metricTracker.startTracking(AnalyticsEvent.StartupLoad)
    }

    // Closes the Launch marker for the ErrorMessage landing page with status Failed; every error
    // route calls it.
    private fun trackErrorMessage() {
        metricTracker.stopTracking(
            AnalyticsEvent.StartupEvent.Launch(
                AnalyticsEvent.StartupEvent.Launch.LandingPage.ErrorMessage,
            ),
            TrackingController.TrackingStatus.Failed,
        )
    }

    // Closes the StartupLoad marker started from init; only sendStartupEvent calls it.
    private fun trackFinished() {
        metricTracker.stopTracking(
            AnalyticsEvent.StartupLoad,
            TrackingController.TrackingStatus.Finished,
        )
    }

    // Sends StoreSignIn directly without going through sendStartupEvent, so StartupLoad is not
    // marked finished on this route.
    private fun emitSignedOutEvent() {
        startupEvents.trySend(StartupOutcome.StoreSignIn)
    }

    // restartApp runs before any outcome is sent. When isUserAuthenticated is false, no
    // capabilities are broadcast and StoreSignIn is emitted from inside resolveStartupEvent. When
    // it is true, the logged-in outcome goes through sendStartupEvent. Targeted offers are checked
    // last in both cases.
    private fun bootstrapSuccess(isUserAuthenticated: Boolean) {
        viewModelScope.launch(dispatcherProvider.default()) {
            restartApp()
            if (isUserAuthenticated) deeplinkCapabilitiesBroadcaster.broadcastCapabilities(true)
            analytics.onEvent(StartupEvent.Launch)
            resolveStartupEvent(isUserAuthenticated)?.let { sendStartupEvent(it) }
            showTargetedOffersIfEligible()
        }
    }

    private fun syncVeldeTroState() {
        syncVeldeTroStateUseCase()
    }

    // Shows the error view and sends DeviceUnsupported. forceUpdate is cleared here because this
    // route does not pass through sendStartupEvent.
    private fun bootstrapUnsupportedDevice() {
        Log2.info(ErrorReport()) { "Unsupported device" }
        uiState.update { state ->
            state.copy(forceUpdate = false, showView = LegacyStartupState.ShowView.ErrorView)
        }
        startupEvents.trySend(StartupOutcome.DeviceUnsupported)
        trackErrorMessage()
    }

    // Force-update result: only sets forceUpdate and closes the error metric. No outcome is sent,
    // so the screen reacts to state alone.
    private fun showAuthenticationError() {
        uiState.update { it.copy(forceUpdate = true) }
        trackErrorMessage()
    }

    // Every flag comes from navArgs except wasFromDeeplink, which is deeplinkPendingAfterLogin.
    private suspend fun getPostAuthenticationDestination(): DeeplinkDestination = getStartupDestinationUseCase.execute(
        GetStartupDestinationUseCase.Params(
            abortIfFailover = navArgs.isAbortIfFailover,
            shouldGoToDownloads = navArgs.isForceGoToDownloads,
            isComingFromAuthJourney = navArgs.isComingFromAuthJourney,
            isComingFromServiceUnavailable = navArgs.isComingFromServiceUnavailable,
            isComingFromSignUpJourney = navArgs.isComingFromSignUpJourney,
            isKidsPlayableContent = navArgs.isKidsPlayableContent,
            wasFromDeeplink = deeplinkPendingAfterLogin,
            deeplinkNavigation = navArgs.deeplinkNavigation,
            hasCallingActivity = navArgs.hasCallingActivity,
        ),
    )

    // Clears the session and bootstraps again in the same coroutine, so handleBootstrapResult
    // handles the new result before this returns. Another invalid-token result repeats the cycle.
    private suspend fun handleInvalidAuthenticationToken() {
        signOutUseCase.get().execute()
        startBootstrap()
    }

    // Signed-in users get an outcome for the caller to send. For signed-out users StoreSignIn is
    // sent here and null is returned, so the caller sends nothing more.
    private suspend fun resolveStartupEvent(isLoggedIn: Boolean): StartupOutcome? = if (isLoggedIn) {
        handleLoggedInStartup()
    } else {
        emitSignedOutEvent()
        null
    }

    // The broadcast runs on the caller's dispatcher. The entitlement check and the throttled token
    // and account refresh then run on main, and the refresh happens only when
    // shouldRefreshEntitlementsUseCase returns true.
    private suspend fun handleLoginInitializations() {
        deeplinkCapabilitiesBroadcaster.broadcastCapabilities(true)
        withContext(dispatcherProvider.main()) {
            if (shouldRefreshEntitlementsUseCase.execute()) {
                refreshOvpTokenAndAccountUseCase
                    .invoke(
                        params = RefreshOvpTokenAndAccountUseCase.Params(
                            isThrottled = true,
                            origin = "LegacyStartupViewModel",
                        ),
                    )
            }
        }
    }

    // VeldeTro sync and the mParticle start run first. mParticle initialization is launched but
    // not awaited, so the destination can be resolved before it completes. Pending transactions
    // are checked on main before the destination is computed.
    private suspend fun handlePostAuthentication(): StartupOutcome {
        syncVeldeTroState()
        initializeMParticle()
        return withContext(dispatcherProvider.main()) {
            pendingTransactionsNotificationsEmitter.checkForPendingTransactions()
            StartupOutcome.Destination(
                postAuthenticationDestination = getPostAuthenticationDestination(),
                isComingFromTemplate = uiState.value.isComingFromPageTemplate,
            ).also {
                // Trace markers switch only after the outcome object is built, that is, after the
                // destination lookup has returned.
                Tracer.start(TraceEvent.StartupEvent.PostAuthentication)
                Tracer.stop(TraceEvent.BrowseEvent.Opening)
            }
        }
    }

    // The entitlements refresh is scheduled for every signed-in startup, even when the deeplink
    // route skips post-authentication setup.
    private suspend fun handleLoggedInStartup(): StartupOutcome {
        entitlementsRefreshWorkScheduler.schedule()
        return if (deeplinkHandledOnStart) {
            StartupOutcome.DeeplinkUserAuthenticated
        } else {
            handlePostAuthentication()
        }
    }

    private fun buildStartupEvent(): StartupOutcome = if (deeplinkHandledOnStart) {
        StartupOutcome.DeeplinkUserNotAuthenticated
    } else {
        StartupOutcome.UserNotAuthenticated(navArgs.deeplinkNavigation)
    }

    // Suspends until the use case's flow emits once, then returns that value.
    private suspend fun isNetworkConnected() = isNetworkConnectedUseCase().first()

    private fun initializeMParticle() {
        // Launched without a dispatcher, so it runs on viewModelScope's main dispatcher. The
        // MParticleStep marker is stopped as Finished only if initialize returns normally.
        viewModelScope.launch {
            metricTracker.startTracking(AnalyticsEvent.StartupEvent.MParticleStep)
            mParticleStartupInitializer.initialize()
            metricTracker.stopTracking(
                trackingMarker = AnalyticsEvent.StartupEvent.MParticleStep,
                status = TrackingController.TrackingStatus.Finished,
            )
        }
    }

    // Authenticated users get the generic Error outcome, with the cause wrapped and reportAsError
    // true. Signed-out users get UnableToGetLocalisation and an info log tagged
    // LocalisationServiceUnavailable.
    private fun localisationFailed(throwable: Throwable) {
        viewModelScope.launch(dispatcherProvider.main()) {
            if (isUserAuthenticatedUseCase.get().execute()) {
                bootstrapError(
                    throwable = Throwable("Localisation failed while user authenticated", throwable),
                    reportAsError = true,
                )
            } else {
                startupEvents.trySend(StartupOutcome.UnableToGetLocalisation)
                Log2.info(ErrorReport(), PlansAndPaymentsException.LocalisationServiceUnavailable) {
                    "Localisation failed while user not authenticated"
                }
                trackErrorMessage()
            }
        }
    }

    // Trace markers are switched for every result, failures included.
    private suspend fun handleBootstrapResult(result: AuthResult) {
        Tracer.stop(TraceEvent.StartupEvent.BootstrapExecution)
        Tracer.start(TraceEvent.StartupEvent.PostAuthentication)
        // Any result other than AuthSuccess cancels all delayed work before the result is routed.
        if (result !is AuthSuccess) delayedWorkHandler.cancelAll()
        // Network unavailability passes reportAsError false and a general error passes true. Both
        // end in StartupOutcome.Error, logged with warn or info respectively.
        when (result) {
            is AuthSuccess -> bootstrapSuccess(result.authenticated)
            is AuthResult.Failure.UnavailableNetworkForCriticalResource -> bootstrapError(
                throwable = result.throwable,
                reportAsError = false,
            )

            is AuthResult.Failure.GeneralError -> bootstrapError(
                throwable = result.throwable,
                reportAsError = true,
            )

            is AuthResult.Failure.UnsupportedDevice -> bootstrapUnsupportedDevice()
            is AuthResult.Failure.ForceUpdate -> showAuthenticationError()
            is AuthResult.Failure.LocalisationFailure -> localisationFailed(result.throwable)
            is AuthResult.Failure.InvalidAuthenticationToken -> handleInvalidAuthenticationToken()
        }
    }

    // Only a Destination outcome pointing to Home or KidsGarden holds back delayed work; every
    // other outcome, errors included, activates it. For example, Destination(Home) gives false
    // while StoreSignIn gives true.
    private fun shouldStartDeferredSchedulers(event: StartupOutcome): Boolean = when (event) {
        is StartupOutcome.Destination -> {
            when (event.postAuthenticationDestination) {
                is DeeplinkDestination.Home, is DeeplinkDestination.KidsGarden -> false
                else -> true
            }
        }

        else -> true
    }

    // Clears forceUpdate and sends on io. trackFinished then runs back on the caller's context
    // after the send, so StartupLoad ends only on routes that use this function.
    private suspend fun sendStartupEvent(legacyStartupEvent: StartupOutcome) = withContext(dispatcherProvider.io()) {
        uiState.update { it.copy(forceUpdate = false) }
        startupEvents.trySend(legacyStartupEvent)
    }.also {
        trackFinished()
    }

    private fun showTargetedOffersIfEligible() {
        // Requires both the nav flag and a roadblock that is currently displayed.
        if (navArgs.isSendTargetedOffersEvent && roadblockDisplayCoordinator.isDisplayed()) {
            sendTargetedOffersEventUseCase()
        }
    }

    // Called on each bootstrap success, before any outcome is sent.
    private fun restartApp() {
        ProcessRecreationState.markInitialized()
        setBootstrapFinishedUseCase()
    }

    // Reads the current value once; initialise uses its negation to decide whether bootstrap runs.
    private fun isBootstrapNotFinished() = !observeBootstrapFinishedUseCase().value

    // Sets HomeView; initialise uses it before a fresh bootstrap.
    private fun showLoadingState() {
        uiState.update { it.copy(showView = LegacyStartupState.ShowView.HomeView) }
    }

    // Sets LoadingView; initialise uses it when bootstrap is skipped and the user is already
    // authenticated.
    private fun showLoginState() {
        uiState.update { it.copy(showView = LegacyStartupState.ShowView.LoadingView) }
    }

    // BootstrapExecution is started here and stopped in handleBootstrapResult once the use case
    // returns.
    private suspend fun startBootstrap() {
        Tracer.start(TraceEvent.StartupEvent.BootstrapExecution)
        handleBootstrapResult(startBootstrapUseCase.execute())
    }

    // Stored in state so that handlePostAuthentication can read it as isComingFromTemplate.
    private fun updateInitialState() {
        uiState.update { it.copy(isComingFromPageTemplate = navArgs.isComingFromTemplate) }
    }

    // Activation runs on the default dispatcher and can happen once per observed outcome.
    private fun startDeferredSchedulers(event: StartupOutcome) {
        if (shouldStartDeferredSchedulers(event)) {
            viewModelScope.launch(dispatcherProvider.default()) {
                delayedWorkHandler.activate()
            }
        }
    }

    // Used when bootstrap is already finished and the user is authenticated. Unlike
    // handleLoggedInStartup, it neither schedules the entitlements refresh nor checks
    // deeplinkHandledOnStart. It also sends without sendStartupEvent, so forceUpdate and
    // StartupLoad are left as they are.
    private suspend fun startPostAuthentication() {
        handlePostAuthentication().also {
            withContext(dispatcherProvider.io()) {
                startupEvents.trySend(it)
            }
        }
    }

    // Runs on io, where isNetworkConnected suspends for the connectivity value placed in the Error
    // outcome. reportAsError picks info logging over warn.
    private fun bootstrapError(throwable: Throwable, reportAsError: Boolean) = viewModelScope.launch(dispatcherProvider.io()) {
        if (reportAsError) {
            Log2.info(ErrorReport(), throwable) { "Unable to initialize app" }
        } else {
            Log2.warn(ErrorReport(), throwable) { "Unable to initialize app" }
        }
        uiState.update { it.copy(forceUpdate = false) }
        startupEvents.trySend(StartupOutcome.Error(throwable, isNetworkConnected()))
        trackErrorMessage()
    }

    // The bootstrap trace is stopped here as well as in handleBootstrapResult, so each retry
    // closes the previous run's trace.
    fun initialise() {
        // Start Tracing
        Tracer.start(TraceEvent.StartupEvent.BeforeBootstrap)
        Tracer.stop(TraceEvent.StartupEvent.BootstrapExecution)
        startTrackingBrowseStartup()

        // Branches are checked in order: an unfinished bootstrap wins over authentication, and the
        // authentication use case is called only once bootstrap is finished.
        viewModelScope.launch(dispatcherProvider.default()) {
            when {
                isBootstrapNotFinished() -> {
                    showLoadingState()
                    startBootstrap()
                }

                isUserAuthenticatedUseCase.get().execute() -> {
                    showLoginState()
                    startPostAuthentication()
                }

                else -> {
                    // Bootstrap is done and the user is signed out, so resolveStartupEvent sends
                    // StoreSignIn itself.
                    resolveStartupEvent(false)?.run {
                        withContext(dispatcherProvider.io()) {
                            uiState.update { it.copy(forceUpdate = false) }
                            startupEvents.trySend(this@run)
                        }
                    }
                }
            }
        }
    }

    private companion object
}
