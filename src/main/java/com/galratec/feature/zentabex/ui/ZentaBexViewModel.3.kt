package com.galratec.feature.zentabex.ui

import app.catalog.model.Id
import app.catalog.model.RailDefinition
import com.galratec.eventhub.EventHub
import com.galratec.feature.zentabex.analytics.FeedAnalyticsEvent
import com.galratec.feature.zentabex.analytics.TileIdTracker
import com.galratec.feature.zentabex.ui.ZentaBexAction.CardAction
import com.galratec.feature.zentabex.ui.ZentaBexAction.CtaClickAction
import com.galratec.feature.zentabex.ui.ZentaBexAction.OnScreenTapAction
import com.galratec.feature.zentabex.ui.ZentaBexAction.PlaybackErrorAction
import com.galratec.feature.zentabex.ui.ZentaBexAction.PlayerAttachAction
import com.galratec.feature.zentabex.ui.ZentaBexAction.ScrubAction
import com.galratec.feature.zentabex.ui.ZentaBexAction.SwipeDownAction
import com.galratec.feature.zentabex.ui.ZentaBexAction.SwipeUpAction
import com.galratec.feature.zentabex.ui.ZentaBexAction.VolumeAction
import com.galratec.feature.zentabex.ui.ZentaBexPlayer.PlayerOperation
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.analytics.usertracking.AnalyticsEvent
import com.dortano.analytics.usertracking.AnalyticsTracker
import com.dortano.core.lazyload.mapValues
import com.dortano.feature.mystuff.usecase.AddToMyStuffUseCase
import com.dortano.feature.mystuff.usecase.IsAssetInMyStuffUseCase
import com.dortano.feature.mystuff.usecase.RemoveFromMyStuffUseCase
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.arch.JobPolicy
import collections.cta.CollectionsCtaSetUiModel
import analytics.events.ZentaBexCtaClick
import feed.AppCollectionProvider
import feed.AppSeenMarkWriter
import feedmapping.toZentaBex
import inappnotifications.NotificationController
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.onEach
import app.notification.InAppNotifications
import playback.isMuted
import result.Result

/**
 * Holds the vertical feed screen state. It maps collection results, player events and mute state
 * into ZentaBexUiState, and routes user actions to player operations, analytics, MyStuff
 * updates and navigation.
 */
@Instrumented
internal class ZentaBexViewModel(
    zentaBexCollectionProvider: AppCollectionProvider,
    private val playerEngineController: ZentaBexPlayer,
    private val zentaBexAudioController: MuteStateController,
    private val inAppNotificationEvents: NotificationController,
    private val analytics: AnalyticsListener,
    private val currentZentaBexItemHolder: TileIdTracker,
    private val eventHub: EventHub,
    private val addToMyStuffUseCase: AddToMyStuffUseCase,
    private val removeFromMyStuffUseCase: RemoveFromMyStuffUseCase,
    private val isAssetInMyStuffUseCase: IsAssetInMyStuffUseCase,
    private val saveZentaBexSeenMark: AppSeenMarkWriter,
    userTracking: AnalyticsTracker,
) : BaseViewModel<ZentaBexUiState, ZentaBexAction, ZentaBexNavActions>(ZentaBexUiState()) {

    init {
        // Recorded once per ViewModel instance, at creation.
        userTracking.leaveBreadcrumb(AnalyticsEvent.ZentaBexEvent.Viewed)

        collectIn(
            zentaBexCollectionProvider.get().onEach {
                // Results that are neither Success nor Failure leave collectionState as it was.
                if (it is Result.Success) {
                    setState {
                        // The mapped feed replaces any earlier Loaded or Error state on each new
                        // success.
                        copy(collectionState = ZentaBexUiState.CollectionState.Loaded(it.value.toZentaBex()))
                    }
                }
                if (it is Result.Failure) {
                    setState {
                        copy(collectionState = ZentaBexUiState.CollectionState.Error(it.error))
                    }
                }
            },
        )

        collectIn(
            flow = playerEngineController.playerEvents.onEach {
                // Every player event is mirrored into the UI state as is.
                setState { copy(playerEngineState = it) }
            },
        )

        // These two collectors are started after the collection and player collectors. All of them
        // live as long as the ViewModel.
        observeSoundState()
        trackSeenItemsContinuously()
    }

    /**
     * Returns null for any state other than Loaded. Callers use this to skip work until data
     * exists.
     */
    private fun ZentaBexUiState.CollectionState.loadedStateOf(): ZentaBexUiState.CollectionState.Loaded? =
        this as? ZentaBexUiState.CollectionState.Loaded

    private fun observeSoundState() {
        collectIn(zentaBexAudioController.state.onEach { soundState ->
            setState { copy(isMuted = soundState.isMuted) }
        })
    }

    private fun handleCtaEvent(event: CtaClickAction, currentState: ZentaBexUiState) {
        handleCtaClick(event.cta, event.item, currentState)
    }

    /**
     * Handles a CTA click from a feed card or from the more-actions sheet. CTA types not listed
     * here are ignored.
     */
    private fun handleCtaClick(
        cta: CollectionsCtaSetUiModel,
        collectionItem: ZentaBexCollection.CollectionsItemUiModel,
        currentState: ZentaBexUiState,
    ) {
        eventHub.publish(ZentaBexCtaClick)
        // The hub event above is published for every CTA click. Everything below is skipped while
        // the collection is not loaded.
        val collection = currentState.collectionState.loadedStateOf()?.collection ?: return
        when (val ctaType = cta.type) {
            is CollectionsCtaSetUiModel.Type.MoreInfo -> {
                launch {
                    analytics.onEvent(FeedAnalyticsEvent.ClipActionEvent.MoreInfoEvent)
                }
                tryOpenPdp(collection, collectionItem.id.value)
            }

            is CollectionsCtaSetUiModel.Type.Premium -> {
                launch {
                    analytics.onEvent(FeedAnalyticsEvent.ClipActionEvent.PremiumEvent)
                }
                tryOpenPaywall(
                    collectionItem.id.value,
                    ctaType.requiredContentSegments,
                    ctaType.requiredAccountSegments,
                )
            }

            is CollectionsCtaSetUiModel.Type.Play -> {
                tryOpenPlayer(collectionItem.id.value, ctaType.providerVariantId)
            }

            is CollectionsCtaSetUiModel.Type.MyStuff -> {
                // Flip the CTA right away, then sync with MyStuff
                setMyStuffOverride(ctaType)

                // Each tap replaces any sync still running for the same CTA uuid, so quick
                // repeated taps leave only the latest sync going. Other CTAs keep their own jobs.
                launch(jobPolicy = JobPolicy.Replace("MyStuffToggle_${ctaType.uuid}")) {
                    // Reads the stored MyStuff state from the use case, not the CTA in the UI. The
                    // CTA was already flipped above, so its flag no longer shows the stored value.
                    val isInMyStuff = isAssetInMyStuffUseCase(ctaType.myStuffIdentifier)

                    runCatching {
                        if (isInMyStuff) {
                            removeFromMyStuffUseCase(ctaType.myStuffIdentifier)
                        } else {
                            addToMyStuffUseCase(ctaType.myStuffIdentifier)
                        }
                    }.onFailure {
                        // On failure the CTA is set back to the value read before the add or
                        // remove was attempted. This undoes the early flip.
                        setMyStuffOverride(ctaType, overrideIsInMyStuff = isInMyStuff)
                    }
                }
            }

            else -> Unit
        }
    }

    private fun launchEventHandler(action: PlaybackErrorAction) {
        launch {
            playerEngineController.dispatch(PlayerOperation.ToggleMute)
            setState { copy(errorState = action) }
        }
    }

    private fun onVelsaVelEvent(event: CardAction, currentState: ZentaBexUiState) {
        when (event) {
            CardAction.OpenAction -> setState { copy(isVelsaVelVisible = true) }
            CardAction.CloseAction -> setState { copy(isVelsaVelVisible = false) }
            is ZentaBexCta -> handleCtaClick(event.cta, event.item, currentState)
            is MediaTrackAction -> launchSerial { playerEngineController.dispatch(PlayerOperation.SetMediaTrack(event.mediaTrack)) }
            is FeedbackAction -> {
                // The current notification is hidden first, so the feedback notification shown
                // next is the only one on screen.
                inAppNotificationEvents.hideNotification()

                when (event) {
                    FeedbackAction.ShowMoreLikeThis -> {
                        launch { analytics.onEvent(FeedAnalyticsEvent.ReactionEvent.LikeEvent) }
                        inAppNotificationEvents.showNotification(InAppNotifications.createSecondaryNotification())
                    }

                    FeedbackAction.ShowLessLikeThis -> {
                        launch { analytics.onEvent(FeedAnalyticsEvent.ReactionEvent.DislikeEvent) }
                        inAppNotificationEvents.showNotification(InAppNotifications.createPrimaryNotification())
                    }
                }
            }
        }
    }

    private fun handleSelectionEvent(
        action: PlayerAttachAction,
        currentState: ZentaBexUiState,
    ) {
        // Player operations go through launchSerial so that pause and resume commands run in the
        // order the actions arrived.
        launchSerial {
            when (action) {
                PlayerAttachAction.Attach -> {
                    // If the more-actions sheet is open when a player attaches, the video stays
                    // paused behind the sheet instead of starting.
                    if (currentState.isVelsaVelVisible) {
                        playerEngineController.dispatch(PlayerOperation.Pause)
                    } else {
                        playerEngineController.dispatch(PlayerOperation.Resume)
                    }
                }

                PlayerAttachAction.Detach -> {
                    playerEngineController.dispatch(PlayerOperation.Pause)
                }
            }
        }
    }

    private fun handleDefaultEvent(currentState: ZentaBexUiState) {
        launchSerial {
            // A tap resumes playback only when it closes an open sheet. currentState is the state
            // at the time the tap was handled, not the state when the job runs.
            if (currentState.isVelsaVelVisible) {
                playerEngineController.dispatch(PlayerOperation.Resume)
            }

            // The sheet flag is cleared whether or not it was set, so a tap always leaves the
            // sheet closed.
            setState { copy(isVelsaVelVisible = false) }
        }
    }

    private fun handleSeenEvent(
        action: ScrubAction,
        currentState: ZentaBexUiState,
    ) {
        launchSerial {
            when (action) {
                ScrubAction.Start -> {
                    playerEngineController.dispatch(PlayerOperation.Pause)
                }

                ScrubAction.End -> {
                    playerEngineController.dispatch(PlayerOperation.Resume)
                }
            }
        }
    }

    private fun handleFocusEvent(
        action: VolumeAction,
        currentState: ZentaBexUiState,
    ) {
        launchSerial {
            when (action) {
                VolumeAction.Appear -> {
                    playerEngineController.dispatch(PlayerOperation.Resume)
                }

                VolumeAction.Disappear -> {
                    stopPlayer()
                }
            }
        }
    }

    private suspend fun stopPlayer() {
        playerEngineController.dispatch(PlayerOperation.ToggleMute)
    }

    // Flips the matching MyStuff CTA, or sets it to the override when one is given
    private fun setMyStuffOverride(
        ctaType: CollectionsCtaSetUiModel.Type.MyStuff,
        overrideIsInMyStuff: Boolean? = null,
    ) {
        setState {
            val loadedState = collectionState.loadedStateOf()

            if (loadedState != null) {
                this.copy(
                    collectionState = ZentaBexUiState.CollectionState.Loaded(
                        collection = loadedState.collection.copy(
                            items = loadedState.collection.items.mapValues { item ->
                                item.copy(
                                    ctas = item.ctas.map { call ->
                                        (call.type as? CollectionsCtaSetUiModel.Type.MyStuff)
                                            ?.takeIf { myStuff -> myStuff.uuid == ctaType.uuid }
                                            ?.let { myStuff ->
                                                call.copy(
                                                    type = myStuff.copy(
                                                        isInWatchlist = overrideIsInMyStuff ?: !myStuff.isInWatchlist,
                                                    ),
                                                )
                                            }
                                            ?: call
                                    },
                                )
                            },
                        ),
                    ),
                )
            } else {
                // While the collection is not loaded there are no CTAs to update, so the state is
                // returned unchanged.
                this
            }
        }
    }

    /**
     * Writes a seen mark each time the current player item changes.
     */
    private fun trackSeenItemsContinuously() {
        collectIn(
            flow = playerEngineController
                .playerEvents
                .distinctUntilChangedBy { it.item?.identifier }
                .onEach { playerEvent ->
                    launchSerial(jobPolicy = JobPolicy.Replace("TrackSeenItems")) {
                        // A null item writes nothing. Consecutive events for the same identifier
                        // are dropped upstream, so one item gets one write per visit. A newer item
                        // replaces a write still pending for the previous one.
                        playerEvent.item?.let { saveZentaBexSeenMark(it.identifier) }
                    }
                },
        )
    }

    private fun tryOpenPaywall(
        itemId: String,
        requiredContentSegments: List<String>,
        requiredAccountSegments: List<String>,
    ) {
        // All three navigation helpers share one job key, the class itself. A second navigation
        // started before the first finishes cancels the first, so only the last tap navigates.
        launch(jobPolicy = JobPolicy.Replace(ZentaBexViewModel::class)) {
            navigate(ZentaBexNavActions.Paywall(Id.Item(itemId), requiredContentSegments, requiredAccountSegments))
        }
    }

    private fun tryOpenPdp(collection: ZentaBexCollection, itemId: String) {
        launch(jobPolicy = JobPolicy.Replace(ZentaBexViewModel::class)) {
            navigate(
                ZentaBexNavActions.Pdp(
                    Id.Item(itemId),
                    RailDefinition.ContentId.from(collection.id),
                ),
            )
        }
    }

    private fun tryOpenPlayer(
        itemId: String,
        providerVariantId: String,
    ) {
        launch(jobPolicy = JobPolicy.Replace(ZentaBexViewModel::class)) {
            navigate(ZentaBexNavActions.Player(Id.Item(itemId), providerVariantId))
        }
    }

    /**
     * Every action is dispatched here. Player, CTA and sheet actions go to their handlers, and the
     * rest only send analytics.
     */
    override fun handleEvent(event: ZentaBexAction, currentState: ZentaBexUiState) {
        when (event) {
            is VolumeAction -> handleFocusEvent(event, currentState)
            is PlayerAttachAction -> handleSelectionEvent(event, currentState)
            is ScrubAction -> handleSeenEvent(event, currentState)
            is CtaClickAction -> handleCtaEvent(event, currentState)
            is CardAction -> onVelsaVelEvent(event, currentState)
            is PlaybackErrorAction -> launchEventHandler(event)
            OnScreenTapAction -> handleDefaultEvent(currentState)

            // Swipe and end-of-feed actions only send analytics and do not change UI state.
            SwipeUpAction -> launch { analytics.onEvent(FeedAnalyticsEvent.SwipeUpEvent) }
            SwipeDownAction -> launch { analytics.onEvent(FeedAnalyticsEvent.SwipeDownEvent) }
            ImpressionAction -> launch { analytics.onEvent(FeedAnalyticsEvent.EndOfFeedImpressionEvent) }
            ViewOlderClipsAction -> launch { analytics.onEvent(FeedAnalyticsEvent.ViewOlderClipsClickEvent) }
            SwipeDownGesture -> launch { analytics.onEvent(FeedAnalyticsEvent.EndOfFeedSwipeDownEvent) }
        }
    }

    override fun onCleared() {
        // Releases the player when the ViewModel is cleared. Player operations dispatched after
        // this point are not expected.
        playerEngineController.clear()
    }
}
