/*
 * Turns an incoming deeplink Uri into navigation state for the UI, published through one LiveData
 * of DeeplinkState. checkDeeplinkType classifies the link first. It hands the link to
 * onDeeplinkReceived only when it is not a sign-in link, bootstrap has finished, the internal
 * filter rejects it, the activity is task root and the user is authenticated. onDeeplinkReceived
 * resolves custom links, parses the Uri into a payload and maps it to a destination stack. That
 * stack becomes either a Redirect pending action or a posted Uri list, and every failure funnels
 * through handleFailure.
 */
package com.dortano.legacy.monolith.deeplink

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsEvent
import app.deeplink3.BranchDeeplinkNavigation
import app.navigation5.Destination
import app.navigation5.DeeplinkException
import app.navigation5.DeeplinkPayload
import app.navigation5.DeeplinkType
import app.persona.isKids
import app.report.ErrorReport
import com.newrelic.agent.android.instrumentation.Instrumented
import com.galratec.feature.veldetro.usecase.DoNotShowVeldeTroUseCase
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.analytics.usertracking.AnalyticsTracker
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.deeplinks.analytics.AddToWatchlist
import com.dortano.core.deeplinks.analytics.AddToWatchlistKidsProfile
import com.dortano.feature.account.usecase.IsUserAuthenticatedUseCase
import com.dortano.feature.bootstrap.usecase.ObserveFailoverCacheOnlyUseCase
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase
import com.dortano.legacy.collectionadapter.usecase.ContinueWatchingUseCase
import com.dortano.legacy.deeplinks.models.DeeplinkActionType
import com.dortano.legacy.deeplinks.models.DeeplinkData
import com.dortano.legacy.deeplinks.models.DeeplinkDataType
import com.dortano.legacy.deeplinks.usecase.DeeplinkDirectionsMapper
import com.dortano.legacy.deeplinks.usecase.DeeplinkUriUseCase
import com.dortano.legacy.deeplinks.usecase.DeeplinkUseCase
import com.dortano.legacy.deeplinks.usecase.GetCustomDeeplinkDataUseCase
import com.dortano.legacy.deeplinks.usecase.IsSignInDeeplinkUseCase
import common.result.Result
import deeplink2.ItemBasicDetailsRepository
import deeplink2.toAnalyticsEvent
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Log2
import tracking2.TrackingController

/**
 * Holds per-link state across calls: deeplinkUri is set by checkDeeplinkType and may be replaced
 * by the custom-link result, while deeplinkData and directionStack are filled in applySuccessState
 * and reused later by onProfileSelected. Results reach observers mostly through postValue from
 * background dispatchers.
 */
@Instrumented
class DeeplinkViewModel(
    private val metricTracker: TrackingController,
    private val dispatcherProvider: DispatcherProvider,
    private val processDeeplinkReceivedUseCase: DeeplinkUseCase,
    private val buildDeeplinkDirectionsUseCase: DeeplinkDirectionsMapper,
    private val buildDeeplinkUriStackUseCase: DeeplinkUriUseCase,
    private val deeplinkAssetQueue: ItemBasicDetailsRepository,
    private val isSignInDeeplinkUseCase: IsSignInDeeplinkUseCase,
    private val getCustomDeeplinkDataUseCase: GetCustomDeeplinkDataUseCase,
    private val getFreshMyStuffUiModelsUseCase: ContinueWatchingUseCase,
    private val bootstrapFinishedUseCase: ObserveFailoverCacheOnlyUseCase,
    private val isUserAuthenticatedUseCase: nm0.a_2<IsUserAuthenticatedUseCase>,
    private val userTracking: AnalyticsTracker,
    private val analytics: AnalyticsListener,
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase,
    private val isDeeplinkInternal: DeeplinkFilter,
    doNotShowVeldeTroUseCase: DoNotShowVeldeTroUseCase,
) : ViewModel() {

    private val stateLiveData = MutableLiveData<DeeplinkState>()
    val deeplinkState: LiveData<DeeplinkState>
        get() = stateLiveData

    /**
     * Both stay null until a payload parses successfully; onProfileSelected fails with
     * DeeplinkDirectionsNotFoundException while directionStack is still null.
     */
    private var deeplinkData: DeeplinkData? = null
    private var directionStack: List<Destination>? = null
    /**
     * onDeeplinkReceived sends whatever value this holds, so it must be set, normally by
     * checkDeeplinkType, before that call.
     */
    var deeplinkUri: Uri? = null

    /**
     * Starts the deeplink VST metric as soon as the view model exists and drops the pending Browse
     * launch metric; later steps discard VST on every failure and on most successes.
     */
    init {
        metricTracker.startTracking(AnalyticsEvent.DeeplinkVst())
        metricTracker.discardTracking(
            AnalyticsEvent.StartupEvent.Launch(
                AnalyticsEvent.StartupEvent.Launch.LandingPage.Browse,
            ),
        )
        doNotShowVeldeTroUseCase()
    }

    private fun applySuccessState(deeplinkPayload: DeeplinkPayload) {
        deeplinkData = deeplinkPayload.data

        // VST keeps running only for a non-Navigation payload whose action is Play or PdpAutoPlay;
        // a Navigation payload with Play is still discarded, since either condition is enough.
        if (deeplinkPayload is DeeplinkPayload.Navigation || deeplinkPayload.data.actionType !in
            listOf(DeeplinkActionType.Play, DeeplinkActionType.PdpAutoPlay)
        ) {
            metricTracker.discardTracking(AnalyticsEvent.DeeplinkVst())
        }

        buildDeeplinkDirectionsUseCase.toDirections(deeplinkPayload).let { directions ->
            directionStack = directions
            // An empty stack cannot be navigated, so it ends as InvalidStackException carrying the
            // current uri, and no success is posted.
            if (directions.isEmpty()) {
                handleFailure(DeeplinkException.InvalidStackException(deeplinkUri))
                return
            }

            // Runs off the main thread because watchlist tracking suspends to read the current
            // persona.
            viewModelScope.launch(dispatcherProvider.default()) {
                val isKidsPlayableContent = deeplinkPayload.isKidsDeeplink()
                trackAddToWatchlistDeeplink(deeplinkPayload.data, isKidsPlayableContent)

                // Internal-origin links leading anywhere but the lone HomeBrowse destination are
                // handed back as a Redirect instead of being navigated here. A null origin is not
                // equal to false and takes the else branch. Example: an internal [HomeBrowse] goes
                // straight to setDirections, while an internal [HomeBrowse, X] redirects.
                if (!directions.isSingleHomeStack() && deeplinkData?.origin?.isExternal == false) {
                    withContext(dispatcherProvider.io()) {
                        stateLiveData.postValue(
                            DeeplinkState(
                                pendingAction = DeeplinkState.PendingAction.Redirect(
                                    deeplinkData = deeplinkData,
                                    isKids = isKidsPlayableContent,
                                    isContentToWatchlist = deeplinkData?.actionType == DeeplinkActionType.PdpAddWatchlist,
                                ),
                            ),
                        )
                    }
                } else {
                    // publishAsset is called before setDirections launches, so it precedes the
                    // posted success.
                    if (deeplinkPayload is DeeplinkPayload.Asset) {
                        deeplinkAssetQueue.publishAsset(deeplinkPayload.asset)
                    }
                    setDirections(directions)
                }
            }
        }
    }

    /**
     * True only for a stack of exactly one element equal to HomeBrowse; the size check comes first
     * because single() throws on any other size.
     */
    private fun List<Destination>.isSingleHomeStack(): Boolean {
        return this.size == 1 && single() == Destination.HomeDestination.HomeBrowse
    }

    /**
     * Takes just the first emission: Success runs onSuccess and Failure reports its error. A flow
     * that completes without emitting is reported as FetchWatchlistException with a null cause.
     * firstOrNull stops collecting after that first value.
     */
    private suspend fun fetchWatchlistBff(onSuccess: () -> Unit) {
        getFreshMyStuffUiModelsUseCase()
            .map { result ->
                when (result) {
                    is Result.Success -> onSuccess()
                    is Result.Failure -> handleFailure(DeeplinkException.FetchWatchlistException(result.error))
                }
            }
            .firstOrNull()
            ?: handleFailure(DeeplinkException.FetchWatchlistException(null))
    }

    /**
     * Decides kids status for watchlist tracking and the Redirect flag; Profile and Kids payloads
     * use their own isKids, and any other payload type is never kids.
     */
    private fun DeeplinkPayload.isKidsDeeplink() = when (this) {
        // Channel deeplinks always count as kids content
        is DeeplinkPayload.Asset -> data.dataType == DeeplinkDataType.LINEAR_CHANNEL ||
            data.dataType == DeeplinkDataType.VOD_CHANNEL ||
            asset.isKidsContent
        is DeeplinkPayload.Profile -> isKids
        is DeeplinkPayload.Kids -> isKids
        else -> false
    }

    /**
     * Every failure path ends here: it stops the VST metric, records bad-uri analytics, logs and
     * posts a Failure state.
     */
    private fun handleFailure(exception: DeeplinkException) {
        metricTracker.discardTracking(AnalyticsEvent.DeeplinkVst())

        trackBadDeeplink(exception)

        // Silent custom deeplink failures are not logged
        if (exception !is DeeplinkException.CustomDeeplinkException) {
            // Asset not found, no longer available and profile not selected are logged as
            // warnings; any other exception is logged as an error tagged with the deeplink
            // dependency.
            when (exception) {
                is DeeplinkException.DeeplinkAssetNotFoundException,
                is DeeplinkException.NoLongerAvailableException,
                is DeeplinkException.ProfileNotSelectedException,
                -> Log2.w(ErrorReport(), exception) { "Error while handling deeplink" }

                else -> {
                    Log2.e(
                        ErrorReport(ErrorReport.Dependency.DeeplinkDependency("deeplink")),
                        exception,
                    ) { "Error while handling deeplink" }
                }
            }
        }

        // Posted from a coroutine, so the Failure reaches observers asynchronously, after the
        // caller returns.
        viewModelScope.launch(dispatcherProvider.io()) {
            stateLiveData.postValue(DeeplinkState(DeeplinkState.Result.Failure(exception)))
        }
    }

    /**
     * Only an InvalidUriException with non-null data is recorded, as a BadDeeplink event whose
     * deeplinkContents holds that data.
     */
    private fun trackBadDeeplink(exception: DeeplinkException) {
        if (exception is DeeplinkException.InvalidUriException) {
            exception.data?.let {
                userTracking.recordEvent(
                    "MobileTracking",
                    "BadDeeplink",
                    mapOf("deeplinkContents" to it),
                )
            }
        }
    }

    /**
     * Reads deeplinkData when the coroutine runs, not when it is called, and posts it with the
     * built Uri list as Success.
     */
    private fun setDirections(directions: List<Destination>) {
        viewModelScope.launch(dispatcherProvider.main()) {
            val uriList = buildDeeplinkUriStackUseCase.execute(
                DeeplinkUriUseCase.DeeplinkParams(deeplinkData, directions),
            )

            withContext(dispatcherProvider.io()) {
                stateLiveData.postValue(DeeplinkState(DeeplinkState.Result.Success(deeplinkData, uriList)))
            }
        }
    }

    /**
     * Reads the current value without waiting, so a bootstrap still running at call time
     * classifies the link as BootstrapIncomplete.
     */
    private fun readBootstrapIncomplete(): Boolean {
        return !bootstrapFinishedUseCase().value
    }

    /**
     * Fires only for PdpAddWatchlist actions. A kids profile adding non-kids content sends
     * AddToWatchlistKidsProfile; every other combination, including a null persona, sends
     * AddToWatchlist.
     */
    private suspend fun trackAddToWatchlistDeeplink(
        data: DeeplinkData,
        isKidsContent: Boolean,
    ) = withContext(dispatcherProvider.default()) {
        if (data.actionType != DeeplinkActionType.PdpAddWatchlist) return@withContext
        val activeProfile = getCurrentPersonaUseCase()
        val isKidsProfile = activeProfile?.isKids == true
        val analyticsEvent = data.toAnalyticsEvent()

        if (isKidsProfile && !isKidsContent) {
            analytics.onEvent(AddToWatchlistKidsProfile(analyticsEvent))
        } else {
            analytics.onEvent(AddToWatchlist(analyticsEvent))
        }
    }

    fun checkDeeplinkType(
        isTaskRoot: Boolean,
        data: Uri?,
        isDeeplinkFromPush: Boolean,
    ) {
        viewModelScope.launch(dispatcherProvider.main()) {
            deeplinkUri = data

            // The current pendingAction carries into the new state unless the unauthenticated
            // branch replaces it with Launch.
            var pendingAction = stateLiveData.value?.pendingAction
            val isSignIn = isSignInDeeplinkUseCase(deeplinkUri)

            val branchDeeplinkNavigation = if (isDeeplinkFromPush) {
                BranchDeeplinkNavigation.PushNotification
            } else {
                BranchDeeplinkNavigation.Default
            }

            // Branch order is priority: a sign-in link wins even during bootstrap, and the
            // internal filter is checked before task-root status.
            val type: DeeplinkType = when {
                isSignIn -> {
                    DeeplinkType.SignIn
                }

                readBootstrapIncomplete() -> {
                    DeeplinkType.BootstrapIncomplete
                }

                isDeeplinkInternal.accepts(deeplinkUri) -> {
                    DeeplinkType.Internal
                }

                !isTaskRoot -> {
                    // isNotEmptyStack is taken from the push flag, so a push link opened in a
                    // non-root task reports true.
                    DeeplinkType.NotTaskRoot(isNotEmptyStack = isDeeplinkFromPush)
                }

                else -> {
                    // An unauthenticated user gets a Launch pending action and the link is left
                    // unprocessed. An authenticated user triggers onDeeplinkReceived. Both cases
                    // report Continue.
                    if (!isUserAuthenticatedUseCase.get().execute()) {
                        pendingAction = DeeplinkState.PendingAction.Launch
                    } else withContext(dispatcherProvider.io()) {
                        onDeeplinkReceived(branchDeeplinkNavigation)
                    }

                    DeeplinkType.Continue
                }
            }

            // Set on the main thread rather than posted: a post replaces a result still waiting to
            // be delivered (the link's processing posts it from another thread), which was lost.
            stateLiveData.value = DeeplinkState(
                nextDeeplinkType = type,
                pendingAction = pendingAction,
            )
        }
    }

    /**
     * Posts Loading at once, then resolves custom links and parses the resulting uri.
     */
    fun onDeeplinkReceived(branchDeeplinkNavigation: BranchDeeplinkNavigation) {
        stateLiveData.postValue(DeeplinkState(DeeplinkState.Result.Loading))
        viewModelScope.launch(dispatcherProvider.main()) {
            val result = getCustomDeeplinkDataUseCase.execute(
                GetCustomDeeplinkDataUseCase.Params(deeplinkUri, branchDeeplinkNavigation),
            )

            // These custom deeplink failures keep the original uri and go on
            when (result) {
                is Result.Success -> deeplinkUri = result.value
                is Result.Failure -> when (val exception = result.error) {
                    is DeeplinkException.CustomDeeplinkException.CustomDeeplinkDisabledException,
                    is DeeplinkException.CustomDeeplinkException.NotCustomDeeplinkException,
                    is DeeplinkException.CustomDeeplinkException.DeferredConsumedException,
                    -> Unit

                    else -> {
                        // Any other failure stops processing before the uri is parsed.
                        handleFailure(exception)
                        return@launch
                    }
                }
            }

            processDeeplinkReceivedUseCase.execute(deeplinkUri.toString()).let { deeplinkResult ->
                when (deeplinkResult) {
                    is Result.Success -> applySuccessState(deeplinkResult.value)
                    is Result.Failure -> handleFailure(deeplinkResult.error)
                }
            }
        }
    }

    /**
     * Continues after a profile is picked: waits for the first watchlist result, then navigates
     * with the saved stack, or fails if none was saved.
     */
    fun onProfileSelected() {
        viewModelScope.launch(dispatcherProvider.main()) {
            fetchWatchlistBff {
                directionStack?.let { setDirections(it) }
                    ?: handleFailure(DeeplinkException.DeeplinkDirectionsNotFoundException(deeplinkUri))
            }
        }
    }

    /**
     * handleFailure logs this exception only as a warning and posts Failure.
     */
    fun onDeeplinkUnavailable() {
        handleFailure(DeeplinkException.ProfileNotSelectedException())
    }
}
