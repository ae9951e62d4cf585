/*
 * Drives the vertical feed screen. At construction it collects the collection provider, the
 * player's event stream and the mute controller, folds each emission into ZentaBexUiState, and
 * marks newly played items as seen. handleEvent takes every user action, with the state snapshot
 * current when it arrived, and passes it to a handler that changes state, dispatches
 * PlayerOperation values to ZentaBexPlayer from a launched coroutine, sends an analytics event or
 * navigates. A MyStuff CTA is flipped in state at once and flipped back only when the add or
 * remove call fails. onCleared passes cleanup to the player controller.
 */
package com.galratec.feature.zentabex.ui

import app.error2.AppError
import app.playback.PlaybackItem
import app.playback.SessionState
import collections.cta.CollectionsCtaSetUiModel
import com.galratec.feature.zentabex.ui.ZentaBexPlayer.PlayerOperation.AcknowledgeDataWarning
import com.galratec.feature.zentabex.ui.ZentaBexPlayer.PlayerOperation.LifecycleOperation.Activate
import com.galratec.feature.zentabex.ui.ZentaBexPlayer.PlayerOperation.LifecycleOperation.Initialize
import com.galratec.feature.zentabex.ui.ZentaBexPlayer.PlayerOperation.LifecycleOperation.Prepare
import com.galratec.feature.zentabex.ui.ZentaBexPlayer.PlayerOperation.LifecycleOperation.Stop
import com.galratec.feature.zentabex.ui.ZentaBexPlayer.PlayerOperation.Pause
import com.galratec.feature.zentabex.ui.ZentaBexPlayer.PlayerOperation.Release
import com.galratec.feature.zentabex.ui.ZentaBexPlayer.PlayerOperation.Restart
import com.galratec.feature.zentabex.ui.ZentaBexPlayer.PlayerOperation.Resume
import com.galratec.feature.zentabex.ui.ZentaBexNavigation.Browse as NavigateToBrowse
import com.galratec.feature.zentabex.ui.ZentaBexAction.PlayerAttachAction.Attach as AttachAction
import com.galratec.feature.zentabex.ui.ZentaBexAction.PlayerAttachAction.Detach as DetachAction
import com.galratec.feature.zentabex.ui.ZentaBexUiState.CollectionState
import com.dortano.feature.mystuff.usecase.AddToMyStuffUseCase
import com.dortano.feature.mystuff.usecase.IsInMyStuffUseCase
import com.dortano.feature.mystuff.usecase.RemoveFromMyStuffUseCase2
import com.dortano.player.engine.sessionStatus
import common.result.Result
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import app.catalog.model.Content
import app.catalog.model.RailDefinition
import com.galratec.eventhub.EventHub
import com.galratec.feature.zentabex.analytics.FeedAnalyticsEvent
import com.galratec.feature.zentabex.analytics.TileIdTracker
import com.galratec.feature.zentabex.ui.ZentaBexAction.CardAction
import com.galratec.feature.zentabex.ui.ZentaBexAction.CtaClick as CtaClickAction
import com.galratec.feature.zentabex.ui.ZentaBexAction.OnScreenTap as OnScreenTapAction
import com.galratec.feature.zentabex.ui.ZentaBexAction.PlaybackErrorAction
import com.galratec.feature.zentabex.ui.ZentaBexAction.PlayerAttachAction
import com.galratec.feature.zentabex.ui.ZentaBexAction.ScrubAction
import com.galratec.feature.zentabex.ui.ZentaBexAction.SwipeDown as SwipeDownAction
import com.galratec.feature.zentabex.ui.ZentaBexAction.SwipeUp as SwipeUpAction
import com.galratec.feature.zentabex.ui.Background as BackgroundFocus
import com.galratec.feature.zentabex.ui.Impression as ImpressionAction
import com.galratec.feature.zentabex.ui.SwipeDown as SwipeDownGesture
import com.galratec.feature.zentabex.ui.ViewOlderClipsClick as ViewOlderClipsAction
import com.galratec.feature.zentabex.ui.ZentaBexAction.VolumeAction
import com.galratec.feature.zentabex.ui.ZentaBexPlayer.PlayerOperation
import com.galratec.feature.zentabex.ui.TrackSelected as MediaTrackAction
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.analytics.usertracking.AnalyticsEvent
import com.dortano.analytics.usertracking.AnalyticsTracker
import com.dortano.core.lazyload.mapValues
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.arch.JobPolicy
import analytics.events.ZentaBexCtaClick
import app.feed.CollectionProvider
import app.feed.SeenMarkWriter
import app.welsatra.toZentaBex
import inappnotifications.NotificationController
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.onEach
import app.notification.createPrimaryNotification
import app.notification.createSecondaryNotification
import app.playback.isMuted
import com.dortano.player.engine.QueueState
import com.dortano.player.engine.durationState
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.flow.filterIsInstance

/**
 * Holds the vertical feed screen state. It maps collection results, player events and mute state
 * into ZentaBexUiState, and routes user actions to player operations, analytics, MyStuff
 * updates and navigation.
 */
@Instrumented
internal class ZentaBexViewModel(
    zentaBexCollectionProvider: CollectionProvider,
    private val playerEngineController: ZentaBexPlayer,
    private val zentaBexAudioController: MuteStateController,
    private val inAppNotificationEvents: NotificationController,
    private val analytics: AnalyticsListener,
    private val currentZentaBexItemHolder: TileIdTracker,
    private val eventHub: EventHub,
    private val addToMyStuffUseCase: AddToMyStuffUseCase,
    private val removeFromMyStuffUseCase: RemoveFromMyStuffUseCase2,
    private val isAssetInMyStuffUseCase: IsInMyStuffUseCase,
    private val saveZentaBexSeenMark: SeenMarkWriter,
    userTracking: AnalyticsTracker,
) : BaseViewModel<ZentaBexUiState, ZentaBexAction, ZentaBexNavigation>(ZentaBexUiState()) {

    /**
     * The breadcrumb is left before any collector starts. The four collections set up below make
     * the state follow the provider, the player and the mute controller from the moment the view
     * model is built.
     */
    init {
        userTracking.leaveBreadcrumb(AnalyticsEvent.ZentaBexEvent)

        collectFlow(
            zentaBexCollectionProvider.get().onEach {
                // Success and Failure are checked separately. Any other Result value leaves
                // collectionState as it was.
                if (it is Result.Success) {
                    setState {
                        // The whole Loaded collection is replaced, so a MyStuff flip applied
                        // earlier by setMyStuffOverride is lost whenever a new Success arrives.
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

        collectFlow(
            flow = playerEngineController.playerEvents.onEach {
                // Every player event is stored as it is. scrubEventCoroutine and handleScreenTap
                // later read progress and session status from this field.
                setState { copy(playerEngineState = it) }
            },
        )

        observeSoundState()
        trackSeenItemsContinuously()
    }

    /**
     * Safe cast that gives null for every state other than Loaded, so callers can stop with ?:
     * return.
     */
    private fun ZentaBexUiState.CollectionState.loadedStateOf(): ZentaBexUiState.CollectionState.Loaded? =
        this as? ZentaBexUiState.CollectionState.Loaded

    private fun observeSoundState() {
        collectFlow(zentaBexAudioController.state.onEach { soundState ->
            setState { copy(isMuted = soundState.isMuted()) }
        })
    }

    /**
     * Unpacks the CTA and the item from the action so that the card path and the CTA path share
     * handleCtaClick.
     */
    private fun handleCtaEvent(event: CtaClickAction, currentState: ZentaBexUiState) {
        handleCtaClick(event.cta, event.item, currentState)
    }

    private fun handleCtaClick(
        cta: CollectionsCtaSetUiModel,
        collectionItem: ZentaBexCollectionUiModel.Item,
        currentState: ZentaBexUiState,
    ) {
        // The hub event is published before the Loaded check, so it is sent even when the
        // collection is not loaded and nothing else happens.
        eventHub.publish(ZentaBexCtaClick)
        // Only MoreInfo needs the collection, but every CTA type is skipped while the collection
        // is not Loaded.
        val collection = currentState.collectionState.loadedStateOf()?.collection ?: return
        when (val ctaType = cta.type) {
            is CollectionsCtaSetUiModel.Type.MoreInfo -> {
                // Analytics runs in its own coroutine, so the navigation below does not wait for
                // it.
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

                // The job key contains the CTA uuid, so toggles for different assets get different
                // keys.
                launch(jobPolicy = JobPolicy.Replace("MyStuffToggle_${ctaType.uuid}")) {
                    // Membership is read before the change and decides between remove and add.
                    // With a null uuid the coroutine ends here, and the flip already applied
                    // stays.
                    val isInMyStuff = isAssetInMyStuffUseCase(IsInMyStuffUseCase.IsInMyStuffParams.Uuid(ctaType.uuid ?: return@launch)).first()

                    // Thrown exceptions and Result.Failure are both treated as failure. Example:
                    // the asset is in MyStuff (true) and the UI was flipped to false. If the
                    // remove fails, the override sets the CTA back to true.
                    runCatching {
                        if (isInMyStuff) {
                            removeFromMyStuffUseCase(RemoveFromMyStuffUseCase2.Params(ctaType.uuid))
                        } else {
                            addToMyStuffUseCase(AddToMyStuffUseCase.Params(ctaType.uuid))
                        }
                    }.let { outcome ->
                        if (outcome.isFailure || outcome.getOrNull() is Result.Failure) {
                            setMyStuffOverride(ctaType, overrideIsInMyStuff = isInMyStuff)
                        }
                    }
                }
            }

            else -> Unit
        }
    }

    /**
     * The error action is handled first (acknowledge or navigate), and only then stored as
     * errorState.
     */
    private fun launchEventHandler(action: PlaybackErrorAction) {
        launch {
            handleErrorEvent(action)
            setState { copy(errorState = action) }
        }
    }

    /**
     * Open and Close set isVelsaVelVisible. handleSelectionEvent and handleDefaultEvent read that
     * flag to choose between pause and resume.
     */
    private fun onVelsaVelEvent(event: CardAction, currentState: ZentaBexUiState) {
        when (event) {
            CardAction.Open -> setState { copy(isVelsaVelVisible = true) }
            CardAction.Close -> setState { copy(isVelsaVelVisible = false) }
            is ZentaBexCta -> handleCtaClick(event.cta, event.item, currentState)
            is MediaTrackAction -> launch { playerEngineController.dispatch(PlayerOperation.SetMediaTrack(event.mediaTrack)) }
            is FeedbackAction -> {
                // Any visible notification is hidden first, so the feedback notification below
                // replaces it rather than stacking on it.
                inAppNotificationEvents.hideNotification()

                when (event) {
                    FeedbackAction.ShowMoreLikeThis -> {
                        launch { analytics.onEvent(FeedAnalyticsEvent.ReactionEvent.LikeEvent) }
                        inAppNotificationEvents.showNotification(createSecondaryNotification())
                    }

                    FeedbackAction.ShowLessLikeThis -> {
                        launch { analytics.onEvent(FeedAnalyticsEvent.ReactionEvent.DislikeEvent) }
                        inAppNotificationEvents.showNotification(createPrimaryNotification())
                    }
                }
            }
        }
    }

    /**
     * Attach resumes playback unless the card is open, in which case it pauses. Detach always
     * pauses.
     */
    private fun handleSelectionEvent(
        action: PlayerAttachAction,
        currentState: ZentaBexUiState,
    ) {
        // Player operations go through launch so that pause and resume commands run in the
        // order the actions arrived.
        launch {
            when (action) {
                is PlayerAttachAction.Attach -> {
                    // This reads the snapshot passed to handleEvent, not the state at the moment
                    // the coroutine runs.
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

    /**
     * On a screen tap, playback is resumed only if the card was open. The card flag is then
     * cleared in every case, after the dispatch.
     */
    private fun handleDefaultEvent(currentState: ZentaBexUiState) {
        launch {
            if (currentState.isVelsaVelVisible) {
                playerEngineController.dispatch(PlayerOperation.Resume)
            }

            setState { copy(isVelsaVelVisible = false) }
        }
    }

    /**
     * OnStart pauses and OnStop resumes. Scrubbing updates send no player operation here.
     */
    private fun handleSeenEvent(
        action: ScrubAction,
        currentState: ZentaBexUiState,
    ) {
        launch {
            when (action) {
                ScrubAction.OnStart -> {
                    playerEngineController.dispatch(PlayerOperation.Pause)
                }

                is ScrubAction.OnScrubbing -> Unit

                is ScrubAction.OnStop -> {
                    playerEngineController.dispatch(PlayerOperation.Resume)
                }
            }
        }
    }

    /**
     * VolumeUpClick resumes playback. SoundButtonClick goes through stopPlayer, which dispatches
     * ToggleMute.
     */
    private fun handleFocusEvent(
        action: VolumeAction,
        currentState: ZentaBexUiState,
    ) {
        launch {
            when (action) {
                VolumeAction.VolumeUpClick -> {
                    playerEngineController.dispatch(PlayerOperation.Resume)
                }

                VolumeAction.SoundButtonClick -> {
                    stopPlayer()
                }
            }
        }
    }

    /**
     * Dispatches ToggleMute. The isMuted field changes only when zentaBexAudioController emits a
     * new state.
     */
    private suspend fun stopPlayer() {
        playerEngineController.dispatch(PlayerOperation.ToggleMute)
    }

    // Flips the matching MyStuff CTA, or sets it to the override when one is given
    private fun setMyStuffOverride(
        ctaType: CollectionsCtaSetUiModel.Type.MyStuff,
        overrideIsInMyStuff: Boolean? = null,
    ) {
        // Walks every CTA of every item. Only MyStuff CTAs whose uuid equals the given one change.
        // Example: isInWatchlist false with no override becomes true, and with override false
        // stays false. A null uuid matches every MyStuff CTA whose uuid is also null. When the
        // collection is not Loaded, the state is returned unchanged.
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
                this
            }
        }
    }

    /**
     * distinctUntilChangedBy lets only events whose item identifier differs from the previous one
     * through, so progress events for the same item do not mark it again. An event with no item
     * counts as one change.
     */
    private fun trackSeenItemsContinuously() {
        collectFlow(
            flow = playerEngineController
                .playerEvents
                .distinctUntilChangedBy { it.item?.identifier }
                .onEach { playerEvent ->
                    launch(jobPolicy = JobPolicy.Replace("TrackSeenItems")) {
                        // Only identifiers of type Id that carry a contentId are marked. Null
                        // items and other identifier kinds are skipped.
                        playerEvent.item?.let { (it.identifier as? PlaybackItem.Identifier.Id)?.contentId?.let { id -> saveZentaBexSeenMark.markSeen(id) } }
                    }
                },
        )
    }

    /**
     * tryOpenPaywall, tryOpenPdp and tryOpenPlayer all use the class itself as the job key, so
     * they share one key.
     */
    private fun tryOpenPaywall(
        itemId: String,
        requiredContentSegments: List<String>?,
        requiredAccountSegments: List<String>?,
    ) {
        launch(jobPolicy = JobPolicy.Replace(ZentaBexViewModel::class)) {
            navigate(ZentaBexNavigation.Paywall(Content.Id(itemId), requiredContentSegments, requiredAccountSegments))
        }
    }

    /**
     * The Pdp target carries the item's content id and a rail id built from the collection id.
     */
    private fun tryOpenPdp(collection: ZentaBexCollectionUiModel, itemId: String) {
        launch(jobPolicy = JobPolicy.Replace(ZentaBexViewModel::class)) {
            navigate(
                ZentaBexNavigation.Pdp(
                    Content.Id(itemId),
                    RailDefinition.ContentId.of(collection.id.value),
                ),
            )
        }
    }

    private fun tryOpenPlayer(
        itemId: String,
        providerVariantId: String?,
    ) {
        launch(jobPolicy = JobPolicy.Replace(ZentaBexViewModel::class)) {
            navigate(ZentaBexNavigation.Player(Content.Id(itemId), providerVariantId))
        }
    }

    /**
     * Branches are matched top to bottom. An action that is both a PlayerAttachAction or
     * ScrubAction and a FocusTarget is handled by the earlier branch.
     */
    override fun handleEvent(event: ZentaBexAction, currentState: ZentaBexUiState) {
        when (event) {
            is VolumeAction -> handleFocusEvent(event, currentState)
            is PlayerAttachAction -> handleSelectionEvent(event, currentState)
            is ScrubAction -> handleSeenEvent(event, currentState)
            is CtaClickAction -> handleCtaEvent(event, currentState)
            is CardAction -> onVelsaVelEvent(event, currentState)
            is PlaybackErrorAction -> launchEventHandler(event)
            // A tap goes to handleDefaultEvent, which only resumes after the card and closes it.
            // It does not toggle pause.
            OnScreenTapAction -> handleDefaultEvent(currentState)

            // Each of these five actions only sends an analytics event, in its own coroutine, and
            // leaves the state untouched.
            SwipeUpAction -> launch { analytics.onEvent(FeedAnalyticsEvent.SwipeUpEvent) }
            SwipeDownAction -> launch { analytics.onEvent(FeedAnalyticsEvent.SwipeDownEvent) }
            ImpressionAction -> launch { analytics.onEvent(FeedAnalyticsEvent.EndOfFeedImpressionEvent) }
            ViewOlderClipsAction -> launch { analytics.onEvent(FeedAnalyticsEvent.ViewOlderClipsClickEvent) }
            SwipeDownGesture -> launch { analytics.onEvent(FeedAnalyticsEvent.EndOfFeedSwipeDownEvent) }
            is ZentaBexAction.FocusTarget -> launch { handlePlayerSurfaceEvent(currentState, event) }
        }
    }

    /**
     * The player controller is cleared when the view model is cleared.
     */
    override fun onCleared() {
        playerEngineController.clear()
    }

    /**
     * Waits for playback to start, then marks the item at the player's queue position as seen
     */
    private suspend fun trackSeenItemsCoroutine(playerEngineState: QueueState) {
        // Wait until the session reports that it is playing
        playerEngineController.playerEvents
            .filterIsInstance<QueueState.Active>()
            .distinctUntilChangedBy { it.sessionState.sessionStatus }
            .first { it.sessionState.sessionStatus is SessionState.SessionStatus.Playing }

        // The state is read after Playing has been seen, but the index comes from the QueueState
        // passed in.
        val state = awaitState()
        val loadedState = state.collectionState.loadedStateOf() ?: return
        val loadedCollection = loadedState.collection ?: return

        // Example: queuePosition 2 selects the third item. A position outside the item list gives
        // null and nothing is marked.
        val activeItem = loadedCollection.items?.getOrNull(playerEngineState.queuePosition) ?: return
        val key = activeItem.key ?: return

        // Marks by the item key, whereas trackSeenItemsContinuously marks by the playback
        // identifier's contentId.
        saveZentaBexSeenMark.markSeen(key)
    }

    /**
     * sound-related [events][ZentaBexEvent.SoundEvent] processing
     */
    private suspend fun soundEventCoroutine(
        soundEvent: VolumeAction,
        currentState: ZentaBexUiState,
    ) {
        when (soundEvent) {
            VolumeAction.SoundButtonClick ->
                stopPlayer()

            // ToggleMute is sent only while muted, so volume up can unmute but never mute.
            VolumeAction.VolumeUpClick ->
                if (currentState.isMuted) {
                    stopPlayer()
                }
        }
    }

    /**
     * scrubbing [events][ZentaBexEvent.ScrubEvent] coroutine
     */
    private suspend fun scrubEventCoroutine(
        currentState: ZentaBexUiState,
        scrubEvent: ScrubAction,
    ) {
        // Without a duration state, progress or asset duration, the scrub event is ignored
        // completely, including pause and resume.
        val progressState = currentState.playerEngineState?.durationState() ?: return
        val playheadOffset = progressState.currentProgress ?: return
        val assetDuration = progressState.assetDuration ?: return

        when (scrubEvent) {
            ScrubAction.OnStart -> {
                // The scrubbing state is set before the pause is dispatched, so the bar shows the
                // drag position at once.
                setState { withScrubbing(playheadOffset, assetDuration) }
                playerEngineController.dispatch(ZentaBexPlayer.PlayerOperation.Pause)
            }

            is ScrubAction.OnScrubbing -> {
                // The offset is a fraction of the asset. Example: 60 s with offset 0.25 gives 15
                // s.
                val scrubbingOffset = assetDuration.scaledDuration(scrubEvent.offset)
                setState { withScrubbing(scrubbingOffset, assetDuration) }
            }

            is ScrubAction.OnStop ->
                launch(jobPolicy = JobPolicy.Named("ScrubAction")) {
                    // A null offset yields no Seek, so only Resume is dispatched.
                    val seekOp =
                        scrubEvent.offset
                            ?.let { assetDuration.scaledDuration(it) }
                            ?.let { ZentaBexPlayer.PlayerOperation.Seek(it) }

                    // Seek and Resume go in one dispatch call, with Seek first, so playback
                    // resumes from the new position.
                    playerEngineController.dispatch(
                        *(
                            listOfNotNull(
                                seekOp,
                                ZentaBexPlayer.PlayerOperation.Resume,
                            ).toTypedArray()
                        ),
                    )

                    // Wait briefly before leaving the scrubbing state
                    val seekDelayDuration = 250.milliseconds
                    // For these 250 ms the bar keeps showing the last scrubbing progress after the
                    // seek is sent.
                    delay(seekDelayDuration)

                    setState { copy(scrubbingState = ZentaBexUiState.ScrubbingState.NotScrubbing) }
                }
        }
    }

    /**
     * Progress is offset divided by total, clamped to 0..1. Example: 15 s of 60 s gives 0.25, and
     * 70 s of 60 s gives 1.0.
     */
    private fun ZentaBexUiState.withScrubbing(
        offset: Duration,
        total: Duration,
    ) = copy(
        scrubbingState =
            ZentaBexUiState.ScrubbingState.Scrubbing(
                progress = (offset / total).coerceIn(0.0..1.0),
                offset = offset,
            ),
    )

    /**
     * Whole milliseconds times the multiplier, truncated toward zero by toLong. Example: 90,001 ms
     * × 0.5 = 45,000.5, which becomes 45,000 ms.
     */
    private fun Duration.scaledDuration(multiplier: Double) =
        (this.inWholeMilliseconds * multiplier).toLong().toDuration(DurationUnit.MILLISECONDS)

    /**
     * Waits 500 ms, then picks add or remove from the isInWatchlist value held by the given CTA.
     * On Result.Failure it re-reads membership and writes it into the CTA through
     * setMyStuffOverride.
     */
    private suspend fun ZentaBexViewModel.handleCtaClick(callToAction: CollectionsCtaSetUiModel.Type.MyStuff) {
        delay(500.milliseconds)
        val uuid = callToAction.uuid ?: return
        val result = if (!callToAction.isInWatchlist) {
            addToMyStuffUseCase(AddToMyStuffUseCase.Params(uuid = uuid))
        } else {
            removeFromMyStuffUseCase(RemoveFromMyStuffUseCase2.Params(uuid = uuid))
        }

        if (result is Result.Failure) {
            val isWatchlist = isAssetInMyStuffUseCase(IsInMyStuffUseCase.IsInMyStuffParams.Uuid(uuid)).first()
            setMyStuffOverride(callToAction, isWatchlist)
        }
    }

    /**
     * OK on a data warning acknowledges it and stays on the screen. OK on any other error, and
     * Cancel, navigate to Browse.
     */
    private suspend fun ZentaBexViewModel.handleErrorEvent(event: PlaybackErrorAction) = when (event) {
        is PlaybackErrorAction.OkClick -> if (event.playbackError is AppError.DataWarningError) {
            playerEngineController.dispatch(AcknowledgeDataWarning)
        } else {
            navigate(NavigateToBrowse)
        }

        PlaybackErrorAction.CancelClick -> navigate(NavigateToBrowse)
    }

    private suspend fun ZentaBexViewModel.handlePlayerSurfaceEvent(
        currentState: ZentaBexUiState,
        event: ZentaBexAction.FocusTarget,
    ) {
        // Every focus event is dropped until the collection is Loaded, because Attach and the item
        // lookup need it.
        if (currentState.collectionState !is CollectionState.Loaded) return
        val collectionState = currentState.collectionState
        val engine = playerEngineController
        when (event) {

            is AttachAction -> {
                // Playback starts with the holder from the event, its starting index and the
                // loaded collection.
                engine.startPlayback(event.playerControllerHolder, event.startingIndex, collectionState.collection)
            }

            DetachAction -> {
                engine.dispatch(Release)
            }

            is InBoundsFocus -> when (val focusType = event.focusType) {
                // A new focus activates the index. Focus coming back from background
                // re-initializes the index and then restarts with the event's autoplay flag, in
                // that order, in one dispatch.
                FocusType.New -> engine.dispatch(Activate(event.index))
                is FocusType.FromBackground -> engine.dispatch(
                    Initialize(event.index),
                    Restart(focusType.shouldAutoplay),
                )
            }.also {
                // After either focus kind, the focused item's key is recorded in the tracker. An
                // index outside the list leaves the tracker unchanged.
                launch {
                    val item = collectionState.loadedStateOf()
                        ?.collection
                        ?.items
                        ?.getOrNull(event.index)
                        ?: return@launch

                    currentZentaBexItemHolder.setCurrent(item.key)
                }
            }

            is Obstruction -> when (event) {
                // EndCard dispatches Prepare(0). Obstructed pauses playback.
                Obstruction.EndCard -> engine.dispatch(Prepare(0))
                Obstruction.Obstructed -> engine.dispatch(Pause)
            }

            is ScrubAction -> engine.dispatch(Resume)

            // Focus moving to background stops the player.
            BackgroundFocus -> engine.dispatch(Stop)
        }
    }

    /**
     * Toggles playback. Paused leads to Resume, and any other status, including no player state at
     * all, leads to Pause.
     */
    private suspend fun ZentaBexViewModel.handleScreenTap(currentState: ZentaBexUiState) {
        val isPaused = currentState.playerEngineState?.let(
            QueueState::sessionStatus
        ) == SessionState.SessionStatus.Paused
        playerEngineController.dispatch(
            if (!isPaused) Pause
            else Resume
        )
    }
}
