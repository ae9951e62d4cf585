/*
 * Drives a channels screen: it polls the channel list, marks each VOD channel's bookmarked
 * schedule item as selected, and turns a channel selection into a playback request.
 * launchPollingChannelsJob feeds channelsFlow, sendPlayEvent reads channelsFlow to find the chosen
 * channel and check its notification and CTA set before building and running a playback action.
 * channelSwitchJob, channelsFlow, headerStateFlow and autoplayJob are shared state across these
 * methods. A restart has to cancel and clear channelSwitchJob before relaunching, because
 * launching returns early while a job is still active.
 */
package com.dortano.feature.channels.ui.legacy

import bookmarks.usecase.GetChannelBookmark
import bookmarks.usecase.GetScheduleItemProgress
import cast.ObserveCastStateUseCase
import app.badging.ChannelBroadcast
import app.badging.ChannelItem
import com.galratec.eventhub.EventHub
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.account.usecase.GetContentSegmentsUseCase
import com.dortano.feature.account.usecase.ObserveUserDetailsUseCase
import com.dortano.feature.channels.ChannelScheduleTrimmer
import com.dortano.feature.channels.ui.ChannelPlaceholders
import com.dortano.feature.channels.ui.ChannelsNavEvent
import com.dortano.feature.channels.ui.components.lorberio.LorbeRioState
import com.dortano.feature.channels.ui.components.channelsections.SectionItem
import com.dortano.feature.channels.ui.resolveCtaSet
import com.dortano.feature.channels.usecase.HasChannelAssetRightsUseCase
import com.dortano.feature.channels.usecase.SelectChannelEventFlowUseCase
import com.dortano.feature.channels.usecase.SelectChannelEventUseCase
import com.dortano.feature.channels.usecase.common.ObserveChannelsOutputUseCase
import com.dortano.feature.channels.usecase.mimevia.AddRecentChannelUseCase
import com.dortano.feature.ctasets.CtaSetErrorListener
import com.dortano.feature.localisation.GetLocalizationStepsRequiredUseCase
import com.dortano.feature.localisation.usecase.GetFreshLocalisationUseCase
import com.dortano.feature.ovp.usecase.RefreshOvpTokenAndAccountUseCase
import com.dortano.framework.brazekit.DisplayFlagListener
import com.dortano.player.analytics.vstmetrics.VstMetricsTrackerHelper
import com.dortano.player.engine.CommandSource
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.usecase.GetCoreConfigUseCase
import com.dortano.player.usecase.GetLongUseCase
import com.dortano.player.usecase.SkipUseCase
import com.dortano.player.usecase.hud.ObserveHudVisibilityUseCase
import com.dortano.player.usecase.vodchannels.ObserveVodChannelsSupportedUseCase
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.labels.Labels
import ctamodel.CtaAction
import app.features.FeatureFlags
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import logging.Log
import com.dortano.ui.arch.NavigationIntent
import app.provider.Provider2
import bookmark.sync.SyncStateStore
import timing.Clock
import timing.Timer
import app.playback.actions.TitleSource

@Suppress("LongParameterList", "TooManyFunctions")
@Instrumented
class LegacyChannelsViewModel(
    private val dispatchers: DispatcherProvider,
    private val commonUseCase: ObserveChannelsOutputUseCase,
    private val mimeViaUseCase: AddRecentChannelUseCase,
    private val channelsRepository: ChannelScheduleTrimmer,
    private val playerUseCase: SkipUseCase,
    private val channelsUseCase: HasChannelAssetRightsUseCase,
    private val hudUseCase: ObserveHudVisibilityUseCase,
    private val clock: Clock,
    private val timer: Timer,
    private val vodChannelsUseCase: ObserveVodChannelsSupportedUseCase,
    private val playerStateUseCase: GetCoreConfigUseCase,
    private val channelSelectionUseCase: SelectChannelEventFlowUseCase,
    private val lorbeRioUseCase: SelectChannelEventUseCase,
    private val analyticsTracker: ObserveCastStateUseCase,
    private val contentRepository: TitleSource,
    private val bookmarkRepository: GetChannelBookmark,
    private val ageRatingUseCase: GetScheduleItemProgress,
    private val featureFlags: FeatureFlags,
    private val localisation: GetLocalizationStepsRequiredUseCase,
    private val localisationUseCase: GetFreshLocalisationUseCase,
    private val channelsUiState: ChannelPlaceholders,
    private val channelPlaybackUseCase: GetLongUseCase,
    private val analyticsHelper: Provider2,
    private val contentSegmentsUseCase: GetContentSegmentsUseCase,
    private val ovpUseCase: RefreshOvpTokenAndAccountUseCase,
    private val accountUseCase: ObserveUserDetailsUseCase,
    private val playerEngine: CommandSource,
    private val labelsProvider: Labels,
    private val vstMetricsTracker: VstMetricsTrackerHelper,
    private val eventHub: EventHub,
    private val accessibilityManager: SyncStateStore,
    private val brazeTracker: DisplayFlagListener,
    private val ctaSetProvider: CtaSetErrorListener,
) : BaseViewModel<LorbeRioState, NavigationIntent, ChannelsNavEvent>(
    initialState = LorbeRioState.DEFAULT,
) {
    private val selectedChannelFlow = MutableStateFlow<ChannelsEvent?>(null)

    // Starts as null; restartPolling and refreshSchedule both reset it to null.
    private val headerStateFlow = MutableStateFlow<AssetType?>(null)

    // Passed as the first of the two flag arguments to resolveCtaSet in sendPlayEvent.
    private val isFirstCtaFlagEnabled: Boolean

    // Passed as the second of the two flag arguments to resolveCtaSet in sendPlayEvent.
    private val isSecondCtaFlagEnabled: Boolean

    private val sectionsFlow: Flow<List<SectionItem>>

	// The job is cancelled and nulled before relaunching because launchPollingChannelsJob returns
	// early while a job is active. Clearing channelsFlow leaves an empty list until the new poll
	// emits.
	private fun restartPolling() {
        headerStateFlow.value = null
        channelsFlow.value = emptyList()
        channelSwitchJob?.cancel()
        channelSwitchJob = null
        launchPollingChannelsJob()
        Log.error(tag = "Channels") { getRetryLogMessage() }
    }

    // True when the item is not the last one. With three items, index 1 gives 1 < 2, which is
    // true, and index 2 gives false. indexOf matches by equality and takes the first match.
    private fun hasNextScheduledItem(
        channel: ChannelItem.VodChannel,
        scheduledItem: ChannelBroadcast,
    ): Boolean = channel.scheduleItems.indexOf(scheduledItem) < channel.scheduleItems.size - 1

    // False for the first item, and for an item not in the list, because indexOf then returns -1.
    private fun hasPreviousScheduledItem(
        channel: ChannelItem.VodChannel,
        scheduledItem: ChannelBroadcast,
    ): Boolean = channel.scheduleItems.indexOf(scheduledItem) > 0

    private fun refreshSchedule() {
        headerStateFlow.value = null
    }

    // True only when an autoplay job exists and has been cancelled. A null job or one still
    // running gives false.
    private fun isPlaybackAllowed(): Boolean {
        val autoplayCoroutine = autoplayJob
        return autoplayCoroutine != null && autoplayCoroutine.isCancelled
    }

    // Suspends until the selection flow emits once. A non-null value means a channel selection is
    // waiting to be handled.
    private suspend fun isPlaybackRequestComingFromOutside(): Boolean = channelSelectionUseCase().first() != null

    // Starts the channel observers first, then the player observers, then the UI observers.
    private fun launchObservers() {
        launchChannelsObservers()
        launchPlayerObservers()
        launchUiObservers()
    }

    private fun autoplayFirstChannel() {
        // Plays the first channel in the list, if there is one.
        channelsFlow.value.takeIf { it.isNotEmpty() }?.let {
            // There is no schedule item or extra argument here, so both middle parameters are null
            // and the start is marked as AutoPlay.
            playChannel(
                it.first(),
                null,
                null,
                VideoInitiate.AutoPlay,
            )
        }
    }

    /**
     * Starts polling channels unless polling is already active. For each VOD channel the
     * schedule item matching the stored one is marked as selected.
     */
    private fun launchPollingChannelsJob() {
        // Stops a second poll from running alongside one that is already active.
        if (channelSwitchJob?.isActive == true) return
        Log.error(tag = "Channels") { getLaunchPollingLogMessage() }
        // flatMapLatest cancels the running poll and starts a new one whenever the autoplay or
        // background state changes. distinctUntilChanged drops repeated identical lists. The first
        // flowOn runs the polling on io, and the second puts the onEach mapping on main.
        channelSwitchJob = combine(autoPlayFlow, isBackgroundedFlow, ::Pair)
            .flatMapLatest { pollChannels(it) }
            .distinctUntilChanged()
            .flowOn(dispatchers.io())
            .onEach { channels ->
                val channelItems = channels.map { channel ->
                    if (channel is ChannelItem.VodChannel) {
                        // The bookmark is looked up again for every VOD channel on every emission.
                        val bookmarkedItemId = bookmarkRepository(GetChannelBookmark.Params(channel.id))
                        // indexOfFirst gives -1 when no schedule item has the bookmarked id, and
                        // the channel is then left unchanged.
                        val bookmarkedIndex = channel.scheduleItems.indexOfFirst { it.id == bookmarkedItemId }
                        if (bookmarkedIndex >= 0) {
                            // If the bookmarked id matches the third schedule item,
                            // selectedItemIndex becomes 2.
                            channel.copy(selectedItemIndex = bookmarkedIndex)
                        } else {
                            channel
                        }
                    } else {
                        channel
                    }
                }
                // The list with selections applied is wrapped with placeholders before it is
                // published to channelsFlow.
                channelsFlow.value = channelsUiState.withPlaceholders(channelItems)
            }
            .flowOn(dispatchers.main())
            .launchInScope()
    }

    @Suppress("LongMethod")
    private suspend fun sendPlayEvent(
        channelsEvent: ChannelsEvent,
    ) {
        // Reads the current channel list and returns quietly if no channel has the event's id.
        val channels = channelsFlow.firstOrNull() ?: return
        val channelItem = channels
            .firstOrNull { it.id == channelsEvent.id } ?: return
        // A channel that carries a notification is not played; only playerUseCase is invoked.
        if (channelItem.notification != null) {
            playerUseCase()
            return
        }
        // If the channel has no CTA sets, ctaSet is null and the code goes on toward playback.
        val ctaSet = channelItem.ctaSets?.let { ctaSets ->
            resolveCtaSet(
                ctaSets,
                channelItem.id,
                channelItem.channelType,
                isFirstCtaFlagEnabled,
                isSecondCtaFlagEnabled,
                ctaSetProvider::onError,
            )
        }
        // Only a CTA whose action type is set to something other than Play diverts to
        // playerUseCase. A missing CTA or a null type carries on.
        if (ctaSet?.action?.type != null && ctaSet.action?.type != CtaAction.Type.Play) {
            playerUseCase()
            return
        }

        // If no session item can be built, playerUseCase is invoked and the method returns.
        val sessionItem = channelsEvent.toSessionItem(channelItem) ?: run {
            playerUseCase()
            return
        }
        // This is set before the matching schedule item is resolved below.
        chromecastActiveState.value = true

        // A VOD channel needs a Linear event to find its selected item, so any other event type
        // returns. A linear channel uses its current item. If no item is found, the method returns
        // without calling playerUseCase.
        val matchingItem =
            when (channelItem) {
                is ChannelItem.VodChannel -> {
                    channelItem.findSelectedVodItem(
                        selectedChannel = channelsEvent as? ChannelsEvent.Linear ?: return,
                    )
                }

                is ChannelItem.LinearChannel -> {
                    channelItem.findCurrentLinearItem()
                }
            } ?: return

        // The resume point comes from the stored progress for this channel id and matched item id.
        val seamlessPlay = buildPlaybackAction(
            sessionItem = sessionItem,
            bookmark = ageRatingUseCase(GetScheduleItemProgress.Params(channelsEvent.id, matchingItem.id)),
        )
        // When autoplay is delayed, the built action is handed to the countdown to run later.
        // Otherwise it runs at once.
        if (shouldDelayAutoplay(channelsEvent.autoplayTimeout)) {
            startAutoplayCountdown(
                autoplayTimeout = channelsEvent.autoplayTimeout,
                offerSessionAction = seamlessPlay,
            )
        } else {
            seamlessPlay()
        }
    }

    // Supplied through a lambda to Log.error in restartPolling.
    private fun getRetryLogMessage(): String = "Retrying channels load - restarted polling job"

    // Supplied through a lambda to Log.error when a new polling job starts.
    private fun getLaunchPollingLogMessage(): String = "Launching polling channels job"


    companion object {
        /**
         * Returns a copy with the program bar set to visible and every other field unchanged.
         */
        private fun LorbeRioState.withProgramBarLoading(): LorbeRioState {
            return copy(
                programBarState = programBarState.copy(
                    isVisible = true,
                )
            )
        }

    }
}
