package com.galratec.feature.startup.ui

import app.analytics.AnalyticsEvent
import app.analytics.event.PartnerSignInEvent
import app.braze.gate.DisplayStateHolder
import app.login.AuthResult
import app.login.AuthSuccess
import app.plans.error.PlansAndPaymentsException
import app.report.ErrorReport
import app.ui.MainNavigationEventSource
import app.work2.DelayedWorkHandler
import auth.model.CredentialPartner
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
import com.dortano.feature.localisation.LocalisationHandler
import com.dortano.feature.localisation.usecase.LocalisationChangeUseCase
import com.dortano.feature.ovp.usecase.RefreshOvpTokenAndAccountUseCase
import com.dortano.feature.postauthentication.usecase.GetStartupDestinationUseCase
import com.dortano.feature.postauthentication.usecase.HandleLocalisationEventUseCase
import com.dortano.feature.startup.analytics.StartupEvent as StartupAnalyticsEvent
import com.dortano.feature.targetedoffers.SendTargetedOffersEvent
import com.dortano.framework.mparticle.initializer.MParticleStartupInitializer
import com.dortano.legacy.monolith.startup.StartupOutcome
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.arch.JobPolicy
import com.galratec.feature.startup.ui.StartupUiState.StartupAction
import com.galratec.feature.startup.ui.StartupUiState.StartupBackground
import com.galratec.feature.veldetro.usecase.VeldeTroRoadblockUseCase
import common.result.Result
import deeplink.destination.DeeplinkDestination
import deeplinks.DeeplinkCapabilitiesBroadcaster
import forceupdateanalytics.ForceUpdateTracker
import javax.inject.Provider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Log2
import notificationevents.InAppNotificationEvents
import tracking2.TrackingController

/**
 * The compose startup screen's view model: it bootstraps the app, shows the startup dialogs and
 * background through [StartupUiState], and hands the destination it resolves to the navigator as
 * a [StartupNavigation]. The flow is the legacy startup's (LegacyStartupViewModel with the
 * outcome handling of LegacyStartupFragment), carried by state and navigation intents instead of
 * LiveData outcomes.
 */
internal class StartupViewModel(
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
    private val observeLocalisationChangeEventUseCase: LocalisationChangeUseCase,
    private val observeBootstrapFinishedUseCase: ObserveFailoverCacheOnlyUseCase,
    private val setBootstrapFinishedUseCase: ClearCacheUseCase,
    private val delayedWorkHandler: DelayedWorkHandler,
    private val entitlementsRefreshWorkScheduler: EntitlementsRefreshWorkScheduler,
    private val pendingTransactionsNotificationsEmitter: PendingTransactionsEmitter,
    private val navArgs: StartupRouteParams,
    private val sendTargetedOffersEventUseCase: SendTargetedOffersEvent,
    private val roadblockDisplayCoordinator: DisplayStateHolder,
    private val inAppNotificationEvents: InAppNotificationEvents,
    private val mainNavigationDestinationEvents: MainNavigationEventSource,
    private val forceUpdateTracker: ForceUpdateTracker,
) : BaseViewModel<StartupUiState, StartupEvent, StartupNavigation>(StartupUiState()) {

    // A deeplink is treated as handled on start only when another activity launched this screen
    // with a deeplink; post-authentication then ends in the deeplink intents.
    private val deeplinkHandledOnStart = navArgs.hasCallingActivity && navArgs.deeplinkNavigation.hasDeeplink

    // A deeplink waits for after login only when there is no calling activity and the screen is
    // not in deeplink error mode.
    private val deeplinkPendingAfterLogin =
        !navArgs.hasCallingActivity && navArgs.deeplinkNavigation.hasDeeplink && !navArgs.isDeeplinkErrorMode

    /** What the destination mapping reads; built once from the route's arguments. */
    private val bootstrapData = BootstrapData(
        startedFromDeeplink = deeplinkHandledOnStart,
        abortIfFailover = navArgs.isAbortIfFailover,
        shouldGoToDownloads = navArgs.isForceGoToDownloads,
        isComingFromAuthJourney = navArgs.isComingFromAuthJourney,
        isComingFromServiceUnavailable = navArgs.isComingFromServiceUnavailable,
        isComingFromSignUpJourney = navArgs.isComingFromSignUpJourney,
        isKidsPlayableContent = navArgs.isKidsPlayableContent,
        isFromPostDeeplinkProcessing = deeplinkPendingAfterLogin,
        deeplinkNavigation = navArgs.deeplinkNavigation,
        hasCallingActivity = navArgs.hasCallingActivity,
        isComingFromTemplate = navArgs.isComingFromTemplate,
        sendTargetedOffersEvent = navArgs.isSendTargetedOffersEvent,
    )

    // The view model outlives configuration changes, so startup runs once per view model (the
    // legacy fragment ran it on each view creation).
    init {
        startTrackingStartup()
        dispatchInitialNavigation()
        initialise()
    }

    override fun handleEvent(event: StartupEvent, currentState: StartupUiState) {
        when (event) {
            // Initialisation failed: leaving the dialog ends the app, as the legacy exit button did.
            StartupEvent.InitialisationErrorDismissClick -> {
                reduce { copy(action = null) }
                navigate(StartupNavigation.Exit)
            }

            // Confirming the localisation dialog retries the startup.
            StartupEvent.LocalisationServiceUnavailableConfirmationClick -> {
                reduce { copy(action = null) }
                initialise()
            }

            is StartupEvent.ProcessSilentSignInResult -> {
                reduce { copy(action = null) }
                handleSilentSignInResult(event.result)
            }

            StartupEvent.CheckNotificationAndNavigation -> dispatchInitialNavigation()
            Shown -> forceUpdateTracker.trackShown()
            // The update dialog stays up; the store is opened for the update.
            ConfirmationClick -> {
                forceUpdateTracker.trackUpdateClicked()
                navigate(StartupNavigation.OpenPartnerStore)
            }
        }
    }

    /**
     * If the startup was launched with an in-app notification or a main navigation destination,
     * dispatch it as a navigation event. A notification wins over the destination.
     */
    private fun dispatchInitialNavigation() {
        val notification = navArgs.notification
        if (notification != null) {
            inAppNotificationEvents.emit(notification)
            return
        }

        val destination = navArgs.destination ?: return
        mainNavigationDestinationEvents.send(destination)
    }

    private fun handleSilentSignInResult(signInResult: Result<PartnerSignInResponse, PartnerSignInError>) {
        launch(dispatcherProvider.main()) {
            when (signInResult) {
                is Result.Success -> {
                    val response = signInResult.value
                    handleLoginInitializations()
                    analytics.onEvent(PartnerSignInEvent.PartnerSignInSuccessEvent(response.partner.name.uppercase()))
                    // A successful silent sign-in marks localisation as not needing a refresh
                    // before the logged-in outcome is sent.
                    localisationHandler.get().isRefreshRequired(false)
                    sendStartupOutcome(handleLoggedInStartup())
                }

                is Result.Failure -> {
                    val error = signInResult.error
                    // CredentialPartner.None is reported as an empty partner name.
                    val partner = if (error.partner == CredentialPartner.None) "" else error.partner.name.uppercase()
                    analytics.onEvent(PartnerSignInEvent.PartnerSignInErrorEvent(partner, error.error))
                    sendStartupOutcome(buildNotAuthenticatedOutcome())
                }
            }
        }
    }

    private fun startTrackingBrowseStartup() {
        launch(dispatcherProvider.default()) {
            // Browse landing tracking starts only when online and no deeplink is handled on start.
            if (isNetworkConnected() && !deeplinkHandledOnStart) {
                metricTracker.startTracking(
                    AnalyticsEvent.StartupEvent.Launch(
                        AnalyticsEvent.StartupEvent.Launch.LandingPage.Browse,
                    ),
                )
            }
        }
    }

    private fun startTrackingStartup() = launch(dispatcherProvider.main()) {
        metricTracker.startTracking(AnalyticsEvent.StartupLoad)
    }

    private fun trackErrorMessage() {
        metricTracker.stopTracking(
            AnalyticsEvent.StartupEvent.Launch(
                AnalyticsEvent.StartupEvent.Launch.LandingPage.ErrorMessage,
            ),
            TrackingController.TrackingStatus.Failed,
        )
    }

    private fun trackFinished() {
        metricTracker.stopTracking(
            AnalyticsEvent.StartupLoad,
            TrackingController.TrackingStatus.Finished,
        )
    }

    // Bootstrap is recorded as finished before any outcome is sent.
    private fun bootstrapSuccess(isUserAuthenticated: Boolean) {
        launch(dispatcherProvider.default()) {
            restartApp()
            if (isUserAuthenticated) deeplinkCapabilitiesBroadcaster.broadcastCapabilities(true)
            analytics.onEvent(StartupAnalyticsEvent.Launch)
            resolveStartupOutcome(isUserAuthenticated)?.let { sendStartupOutcome(it) }
            showTargetedOffersIfEligible()
        }
    }

    private fun bootstrapUnsupportedDevice() {
        Log2.info(ErrorReport()) { "Unsupported device" }
        reduce { if (action == StartupAction.ForceUpdate) copy(action = null) else this }
        handleOutcome(StartupOutcome.DeviceUnsupported)
        trackErrorMessage()
    }

    // The force update only shows its dialog; no outcome follows.
    private fun showAuthenticationError() {
        reduce { copy(action = StartupAction.ForceUpdate) }
        trackErrorMessage()
    }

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

    // The session is cleared before bootstrapping again, so the retry runs as signed out.
    private suspend fun handleInvalidAuthenticationToken() {
        signOutUseCase.get().execute()
        startBootstrap()
    }

    // Signed-out users get the store sign-in straight away and null back, so callers only
    // forward an outcome for logged-in users.
    private suspend fun resolveStartupOutcome(isLoggedIn: Boolean): StartupOutcome? = if (isLoggedIn) {
        handleLoggedInStartup()
    } else {
        handleOutcome(StartupOutcome.StoreSignIn)
        null
    }

    private suspend fun handleLoginInitializations() {
        deeplinkCapabilitiesBroadcaster.broadcastCapabilities(true)
        withContext(dispatcherProvider.main()) {
            // The token and account refresh is throttled and only runs when entitlements are due
            // for a refresh.
            if (shouldRefreshEntitlementsUseCase.execute()) {
                refreshOvpTokenAndAccountUseCase
                    .invoke(
                        params = RefreshOvpTokenAndAccountUseCase.Params(
                            isThrottled = true,
                            origin = "StartupViewModel",
                        ),
                    )
            }
        }
    }

    // mParticle initialisation is launched without waiting, so the destination can be returned
    // before it finishes.
    private suspend fun handlePostAuthentication(): StartupOutcome {
        syncVeldeTroStateUseCase()
        initializeMParticle()
        return withContext(dispatcherProvider.main()) {
            pendingTransactionsNotificationsEmitter.checkForPendingTransactions()
            StartupOutcome.Destination(
                postAuthenticationDestination = getPostAuthenticationDestination(),
                isComingFromTemplate = navArgs.isComingFromTemplate,
            ).also {
                Tracer.start(TraceEvent.StartupEvent.PostAuthentication)
                Tracer.stop(TraceEvent.BrowseEvent.Opening)
            }
        }
    }

    private suspend fun handleLoggedInStartup(): StartupOutcome {
        entitlementsRefreshWorkScheduler.schedule()
        return if (deeplinkHandledOnStart) {
            StartupOutcome.DeeplinkUserAuthenticated
        } else {
            handlePostAuthentication()
        }
    }

    private fun buildNotAuthenticatedOutcome(): StartupOutcome = if (deeplinkHandledOnStart) {
        StartupOutcome.DeeplinkUserNotAuthenticated
    } else {
        StartupOutcome.UserNotAuthenticated(navArgs.deeplinkNavigation)
    }

    private suspend fun isNetworkConnected() = isNetworkConnectedUseCase().first()

    private fun initializeMParticle() {
        launch {
            metricTracker.startTracking(AnalyticsEvent.StartupEvent.MParticleStep)
            mParticleStartupInitializer.initialize()
            metricTracker.stopTracking(
                trackingMarker = AnalyticsEvent.StartupEvent.MParticleStep,
                status = TrackingController.TrackingStatus.Finished,
            )
        }
    }

    // An authenticated user's localisation failure becomes a reported bootstrap error; a
    // signed-out user gets the localisation dialog instead.
    private fun localisationFailed(throwable: Throwable) {
        launch(dispatcherProvider.main()) {
            if (isUserAuthenticatedUseCase.get().execute()) {
                bootstrapError(
                    throwable = Throwable("Localisation failed while user authenticated", throwable),
                    reportAsError = true,
                )
            } else {
                handleOutcome(StartupOutcome.UnableToGetLocalisation)
                Log2.info(ErrorReport(), PlansAndPaymentsException.LocalisationServiceUnavailable) {
                    "Localisation failed while user not authenticated"
                }
                trackErrorMessage()
            }
        }
    }

    private suspend fun handleBootstrapResult(result: AuthResult) {
        Tracer.stop(TraceEvent.StartupEvent.BootstrapExecution)
        Tracer.start(TraceEvent.StartupEvent.PostAuthentication)
        // Any non-success result cancels all delayed work before the failure branch runs.
        if (result !is AuthSuccess) delayedWorkHandler.cancelAll()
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

    // Home and KidsGarden destinations leave deferred work inactive; every other outcome, errors
    // included, activates it.
    private fun shouldStartDeferredSchedulers(outcome: StartupOutcome): Boolean = when (outcome) {
        is StartupOutcome.Destination -> {
            when (outcome.postAuthenticationDestination) {
                is DeeplinkDestination.Home, is DeeplinkDestination.KidsGarden -> false
                else -> true
            }
        }

        else -> true
    }

    // The force update dialog is cleared before the outcome is handled; StartupLoad tracking
    // stops after it.
    private suspend fun sendStartupOutcome(outcome: StartupOutcome) = withContext(dispatcherProvider.io()) {
        reduce { if (action == StartupAction.ForceUpdate) copy(action = null) else this }
        handleOutcome(outcome)
    }.also {
        trackFinished()
    }

    private fun showTargetedOffersIfEligible() {
        if (navArgs.isSendTargetedOffersEvent && roadblockDisplayCoordinator.isDisplayed()) {
            sendTargetedOffersEventUseCase()
        }
    }

    // Clearing the cache here is what makes a later initialise skip the bootstrap.
    private fun restartApp() {
        ProcessRecreationState.markInitialized()
        setBootstrapFinishedUseCase()
    }

    private fun isBootstrapNotFinished() = !observeBootstrapFinishedUseCase().value

    // While bootstrap runs the logo is shown (no background state); the post-authentication
    // wait shows the loading background.
    private fun showLoadingState() {
        reduce { copy(background = null) }
    }

    private fun showLoginState() {
        reduce { copy(background = StartupBackground.Loading) }
    }

    private suspend fun startBootstrap() {
        Tracer.start(TraceEvent.StartupEvent.BootstrapExecution)
        handleBootstrapResult(startBootstrapUseCase.execute())
    }

    // Unlike sendStartupOutcome, this neither clears the force update nor stops StartupLoad
    // tracking.
    private suspend fun startPostAuthentication() {
        handlePostAuthentication().also {
            withContext(dispatcherProvider.io()) {
                handleOutcome(it)
            }
        }
    }

    // Network-unavailable failures are logged as warnings and others as info.
    private fun bootstrapError(throwable: Throwable, reportAsError: Boolean) = launch(dispatcherProvider.io()) {
        if (reportAsError) {
            Log2.info(ErrorReport(), throwable) { "Unable to initialize app" }
        } else {
            Log2.warn(ErrorReport(), throwable) { "Unable to initialize app" }
        }
        reduce { if (action == StartupAction.ForceUpdate) copy(action = null) else this }
        handleOutcome(StartupOutcome.Error(throwable, isNetworkConnected()))
        trackErrorMessage()
    }

    /**
     * What the legacy startup fragment did with each outcome: dialogs and the background go to
     * the state, destinations to the navigator.
     */
    private fun handleOutcome(outcome: StartupOutcome) {
        if (shouldStartDeferredSchedulers(outcome)) {
            launch(dispatcherProvider.default()) {
                delayedWorkHandler.activate()
            }
        }
        when (outcome) {
            StartupOutcome.DeeplinkUserAuthenticated -> navigate(StartupNavigation.BackToDeeplink)
            StartupOutcome.DeeplinkUserNotAuthenticated -> navigate(StartupNavigation.BackToDeeplinkUnauthenticated)
            is StartupOutcome.UserNotAuthenticated -> navigate(StartupNavigation.OpenAuthentication(outcome.deeplinkNavigation))
            StartupOutcome.DeviceUnsupported -> reduce { copy(background = StartupBackground.DeviceUnsupported) }
            is StartupOutcome.Error -> reduce { copy(action = StartupAction.InitialisationError) }
            StartupOutcome.UnableToGetLocalisation -> reduce { copy(action = StartupAction.LocalisationFailed) }
            StartupOutcome.StoreSignIn -> reduce { copy(action = StartupAction.StoreSignIn) }
            is StartupOutcome.Destination -> {
                reduce { copy(destination = outcome.postAuthenticationDestination) }
                observeLocalisationChanges()
                navigate(outcome.postAuthenticationDestination.toRoute(bootstrapData))
            }
        }
    }

    // A localisation change after the destination is resolved is handled against that
    // destination.
    private fun observeLocalisationChanges() {
        observeLocalisationChangeEventUseCase()
            .onEach { event ->
                val destination = awaitState().destination ?: return@onEach
                handleLocalisationChangeUseCase(
                    HandleLocalisationEventUseCase.Params(
                        isComingFromAuthJourney = navArgs.isComingFromAuthJourney,
                        event = event,
                        destination = destination,
                    ),
                )
            }
            .launch(jobPolicy = JobPolicy.Keyed("localisation-change"))
    }

    // Each run closes the previous run's bootstrap trace.
    private fun initialise() {
        Tracer.start(TraceEvent.StartupEvent.BeforeBootstrap)
        Tracer.stop(TraceEvent.StartupEvent.BootstrapExecution)
        startTrackingBrowseStartup()

        launch(dispatcherProvider.default()) {
            // An unfinished bootstrap always reruns first; the auth check is only consulted once
            // bootstrap is done.
            when {
                isBootstrapNotFinished() -> {
                    showLoadingState()
                    startBootstrap()
                }

                isUserAuthenticatedUseCase.get().execute() -> {
                    showLoginState()
                    startPostAuthentication()
                }

                else -> resolveStartupOutcome(false)
            }
        }
    }
}
