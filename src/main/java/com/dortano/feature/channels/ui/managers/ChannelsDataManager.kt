/*
 * Keeps one state flow for a channels screen up to date from several coroutines that all run in a
 * scope created by initialize. initialize must come first. It launches channel polling, which runs
 * only while the screen is visible and isReady is true, along with section observation, a clock
 * ticker and VOD next/previous handling. The chosen service key and schedule item id live in two
 * fields that both polling and selectChannel read, so every rebuild of the selected channel uses
 * the latest choice. The section list items are rebuilt whenever channels or sections change.
 * release cancels all of it.
 */
package com.dortano.feature.channels.ui.managers

import app.badging.ChannelBroadcast
import app.badging.ChannelItem
import app.guide.toSectionUiModels
import app.provider.Provider
import app.report.ErrorReport
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.repository.extensions.filterLoading
import com.dortano.core.repository.extensions.toResult
import com.dortano.feature.channels.ChannelScheduleItemFinder
import com.dortano.feature.channels.ChannelScheduleTrimmer
import com.dortano.feature.channels.repository.ChannelsRepository
import com.dortano.feature.channels.ui.ChannelPlaceholders
import com.dortano.feature.channels.ui.ChannelsData
import com.dortano.feature.channels.ui.SelectedChannel
import com.dortano.feature.channels.ui.components.channelsections.SectionItem
import com.dortano.feature.channels.ui.player.SelectedChannelPlaybackInfo
import com.dortano.feature.channels.usecase.ChannelSectionForChannelsUseCase
import com.dortano.feature.channels.usecase.DefaultChannelsInputUseCase
import com.dortano.feature.channels.usecase.mimevia.AddRecentChannelUseCase
import com.dortano.feature.channels.usecase.sections.ObserveAllChannelSectionsUseCase
import com.dortano.player.usecase.vodchannels.ObserveVodChannelsEnabledUseCase
import com.dortano.player.usecase.vodchannels.ObserveVodChannelsSupportedUseCase
import com.dortano.ui.arch.DataState
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import common.result.Result
import logging.Log
import mappers.ChannelUiMapper
import playback.PlaybackOffer
import playback.ScheduleAccessGranted
import java.time.Clock
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

/**
 * Manages channels data loading, polling, selection, and state updates.
 */
class ChannelsDataManager(
    private val accessManager: ChannelsAccessManager,
    private val addRecentChannelUseCase: AddRecentChannelUseCase,
    private val channelScheduleItemFinder: ChannelScheduleItemFinder,
    private val channelScheduleLimiter: ChannelScheduleTrimmer,
    private val channelsRepository: ChannelsRepository,
    private val clock: Clock,
    private val configs: Provider,
    private val dispatcherProvider: DispatcherProvider,
    private val emptyScheduleItemsHelper: ChannelPlaceholders,
    private val getChannelSectionForChannelsUseCase: ChannelSectionForChannelsUseCase,
    private val getDefaultChannelsInputUseCase: DefaultChannelsInputUseCase,
    private val labels: Labels,
    private val observeAllChannelSectionsUseCase: ObserveAllChannelSectionsUseCase,
    private val observePlayNextVodChannelItemUseCase: ObserveVodChannelsEnabledUseCase,
    private val observePlayPreviousVodChannelItemUseCase: ObserveVodChannelsSupportedUseCase,
) {

    companion object {
        private const val TAG = "ChannelsDataManager"
    }

    /**
     * Starts as Empty, and every write goes through updateState, so observers always see one
     * complete snapshot.
     */
    private val state = MutableStateFlow(ChannelsDataManagerState.Empty)
    /**
     * Remembered selection, applied again on every polling emission by buildSelectedChannel; a
     * null key lets the first loaded channel be auto-selected.
     */
    private var selectedServiceKey: String? = null
    private var selectedScheduleItemId: String? = null
    /**
     * Null before initialize and after release; every launch goes through scope?., so calls made
     * then start nothing.
     */
    private var scope: CoroutineScope? = null
    /**
     * Combined with screen visibility in observeChannels, so polling needs both values to be true.
     */
    private val isReady = MutableStateFlow(false)
    /**
     * Held so retryLoad can cancel the running polling pipeline before starting a new one.
     */
    private var visibilityPollingJob: Job? = null
    private var currentTimeJob: Job? = null
    /**
     * Kept from initialize so retryLoad can rebuild the pipeline from the same visibility source.
     */
    private var screenVisibility: Flow<Boolean> = emptyFlow()

    /**
     * Observes the full state as a [StateFlow].
     */
    fun observeState(): StateFlow<ChannelsDataManagerState> = state

    /**
     * Initializes the data manager and starts loading channels when screen is visible.
     */
    fun initialize(
        isScreenVisible: Flow<Boolean>,
    ) {
        // SupervisorJob lets one child coroutine fail without cancelling its siblings, such as the
        // ticker or the section observer.
        scope = CoroutineScope(SupervisorJob() + dispatcherProvider.main())
        screenVisibility = isScreenVisible

        scope?.launch {
            // Cache static config values
            val hideDelay = configs.get().channel.hideCurrentProgrammeDelay
            // The hide delay is read from config once per initialize and is not refreshed later.
            updateState { it.copy(channelsData = DataState.Loading(), hideCurrentProgrammeDelay = hideDelay) }

            // Mark as ready to trigger polling when visible
            isReady.value = true
            Log.debug(tag = TAG) { "ChannelsDataManager initialized, ready to poll" }

            // Each of these calls launches its own coroutine and returns at once, so all four
            // start together without waiting on one another.
            observeChannels(isScreenVisible)
            observeChannelSections()
            startCurrentTimeUpdates()
            observeVodChannelItemNavigation()
        }
    }

    /**
     * Retries loading channels data.
     */
    fun retryLoad() {
        // Shows Loading until the new pipeline emits, replacing any Failure left by the previous
        // run.
        updateState { it.copy(channelsData = DataState.Loading()) }
        // The whole polling pipeline is cancelled here, and observeChannels starts it again.
        visibilityPollingJob?.cancel()
        visibilityPollingJob = null
        // Mark as ready to trigger polling again
        isReady.value = true
        // Setting isReady to true again emits nothing new, because a StateFlow already holding
        // true does not re-emit; the fresh combine in observeChannels picks up the current
        // visibility and readiness values and starts polling.
        observeChannels(screenVisibility)
        Log.debug(tag = TAG) { "Retrying channel load" }
    }

    /**
     * Selects a channel by service key and optional schedule item id.
     */
    suspend fun selectChannel(serviceKey: String, scheduleItemId: String? = null) {
        // While there is no current channels data, the selection is only stored; the first polling
        // emission applies it through buildSelectedChannel.
        val channelsData = state.value.channelsData.current
        if (channelsData == null) {
            // Remember the selection until channels are loaded
            selectedServiceKey = serviceKey
            selectedScheduleItemId = scheduleItemId
            return
        }

        // Store for live polling to respect
        selectedServiceKey = serviceKey

        // Find the channel and get current live schedule item
        val channel = channelsData.channels.find { it.serviceKey == serviceKey }
        // Store for live polling to respect
        selectedScheduleItemId = scheduleItemId ?: channel?.let { currentScheduleItem(it)?.name?.value }

        // Rebuild selectedChannel with new live indicator
        rebuildChannelsData()

        Log.debug(tag = TAG) { "Channel selected: $serviceKey, live item: $selectedScheduleItemId" }
    }

    /**
     * Selects the next schedule item relative to the currently selected item.
     */
    fun selectNextScheduleItem(): Boolean {
        // An offset of 1 moves one position later in the selected channel's schedule list.
        return selectAdjacentScheduleItem(1)
    }

    /**
     * Selects the previous schedule item relative to the currently selected item.
     */
    fun selectPreviousScheduleItem(): Boolean {
        // An offset of -1 moves one position earlier; at position 0 this finds no item and returns
        // false.
        return selectAdjacentScheduleItem(-1)
    }

    /**
     * Releases resources held by this manager.
     */
    fun release() {
        Log.debug(tag = TAG) { "ChannelsDataManager clearing resources" }
        visibilityPollingJob?.cancel()
        currentTimeJob?.cancel()
        // Cancelling the scope stops every coroutine launched in it, including the section and VOD
        // collectors; the null makes later launches no-ops.
        scope?.cancel()
        scope = null
    }

    /**
     * Observes the currently selected channel and its associated metadata as a [Flow].
     * Emits null whenever no channel is currently selected, including during loading.
     */
    fun selectedChannelPlaybackInfoFlow(): Flow<SelectedChannelPlaybackInfo?> {
        // Runs on every state change. distinctUntilChanged compares with equals, so ticker updates
        // to currentTime do not re-emit an unchanged selection.
        return state.map {
            val selected = it.channelsData.current?.selectedChannel
            if (selected != null && selected.selectedItem != null) {
                SelectedChannelPlaybackInfo(
                    channel = selected.channel,
                    scheduleItem = selected.selectedItem.scheduleItem,
                )
            } else {
                null
            }
        }.distinctUntilChanged()
    }

    /**
     * Single write path for state; each update works on the value read at the moment it is called.
     */
    private fun updateState(update: (ChannelsDataManagerState) -> ChannelsDataManagerState) {
        state.value = update(state.value)
    }

    private fun observeChannels(isScreenVisible: Flow<Boolean>) {
        visibilityPollingJob = scope?.launch {
            combine(
                flow = isScreenVisible,
                flow2 = isReady,
            ) { visible, ready -> visible to ready }
                .flatMapLatest { (visible, ready) ->
                    if (visible && ready) {
                        Log.debug(tag = TAG) { "Starting channel polling (visible=$visible, ready=$ready)" }
                        observeChannelsAndLimitScheduledItems()
                    } else {
                        Log.debug(tag = TAG) { "Stopping channel polling (visible=$visible, ready=$ready)" }
                        emptyFlow()
                    }
                }
                .distinctUntilChanged()
                .onEach {
                    // Auto-selection happens only when nothing is selected. For example, with
                    // channels [A, B] and no key, A becomes selected with its current live item.
                    if (selectedServiceKey == null && it.isNotEmpty()) {
                        val firstChannel = it.first()
                        selectedServiceKey = firstChannel.serviceKey
                        selectedScheduleItemId = currentScheduleItem(firstChannel)?.name?.value
                        Log.debug(tag = TAG) { "Auto-selected initial channel: ${firstChannel.serviceKey}" }
                    }

                    // Rebuilt against each fresh list, so a selected key missing from the new list
                    // gives a null selectedChannel.
                    val selectedChannel = buildSelectedChannel(it)
                    val channelsData = ChannelsData(selectedChannel, it)

                    updateState { current ->
                        current.copy(
                            channelsData = DataState.Success(channelsData),
                            lastUpdateTime = Instant.now(clock),
                        )
                    }
                    // Section items join sections to channels, so they must be rebuilt after every
                    // channel update.
                    rebuildLorbeRioItems()
                    Log.debug(tag = TAG) { "Channels updated: ${it.size} channels" }
                }
                .catch { cause ->
                    updateState { it.copy(channelsData = DataState.Failure(cause)) }
                    // After an error the flow completes and polling stays stopped until retryLoad
                    // launches a new pipeline.
                    Log.error(ErrorReport(), cause, TAG) { "Error loading channels" }
                }
                .collect()
        }
    }

    private fun observeChannelSections() {
        scope?.launch {
            // A null section id is passed on as an empty string.
            val channelSectionId = getChannelSectionForChannelsUseCase()
            observeAllChannelSectionsUseCase(channelSectionId.orEmpty())
                .distinctUntilChanged()
                .onEach { sections ->
                    updateState { it.copy(sections = sections.toSectionUiModels()) }
                    // Rebuilt here as well, because section items depend on both sections and
                    // channels.
                    rebuildLorbeRioItems()
                    Log.debug(tag = TAG) { "Sections updated: ${sections.size} sections" }
                }
                .collect()
        }
    }

    /**
     * Loading emissions are filtered out. A repository failure becomes an empty list rather than
     * an exception, so the downstream catch is not reached and the state becomes Success with no
     * channels.
     */
    private suspend fun observeChannelsAndLimitScheduledItems(): Flow<List<ChannelItem>> {
        val defaultChannelsInput = getDefaultChannelsInputUseCase()
        val channelsFlow = channelsRepository.observeChannels(defaultChannelsInput)
            .filterLoading()
            .toResult()
            .map { result ->
                when (result) {
                    is Result.Success -> {
                        // Each channel's schedule is trimmed with a null second argument, and then
                        // empty schedules are filled in across the whole list.
                        result.value.channels
                            .map { channelScheduleLimiter.trimSchedule(it, null) }
                            .let { emptyScheduleItemsHelper.fillEmptySchedules(it) }
                    }
                    is Result.Failure -> {
                        Log.error(ErrorReport(), result.error, TAG) { "Error in channel repository" }
                        listOf()
                    }
                }
            }
        return channelsFlow
    }

    private suspend fun buildSelectedChannel(channels: List<ChannelItem>): SelectedChannel? {
        // There is no selection when no key is stored or the key matches no channel in the given
        // list.
        val serviceKey = selectedServiceKey ?: return null
        val channel = channels.find { it.serviceKey == serviceKey } ?: return null

        val selectedItemId = selectedScheduleItemId
        val scheduleItems = channel.scheduleItems.mapIndexed { index, broadcast ->
            val accessResolution = accessManager.checkAccess(broadcast)
            // position is the item's index in the trimmed schedule, which
            // selectAdjacentScheduleItem uses for stepping. isSelected compares the name value
            // with the stored id. captioned is true only when data.isLive is true, and null counts
            // as false.
            SelectedChannel.ScheduleItem(
                channel = channel,
                scheduleItem = broadcast,
                isSelected = broadcast.name.value == selectedItemId,
                hasAssetRights = accessResolution is ScheduleAccessGranted,
                position = index,
                isLive = isLive(broadcast),
                captioned = broadcast.data.isLive == true,
            )
        }

        // Playable and Upsell offers both provide a call to action, while Blocked gives none.
        val cta = when (val offer = accessManager.evaluateAccess(channel)) {
            is PlaybackOffer.Playable -> offer.cta
            is PlaybackOffer.Upsell -> offer.cta
            is PlaybackOffer.Blocked -> null
        }

        return SelectedChannel(channel, scheduleItems, cta)
    }

    private fun currentScheduleItem(channel: ChannelItem): ChannelBroadcast? {
        return channelScheduleItemFinder.getCurrentItem(channel)
    }

    /**
     * Uses the system default zone and locale with the short style, so the result can read 14:05
     * or 2:05 PM depending on locale.
     */
    private fun formatCurrentTime(): String {
        val now = Instant.now(clock)
        val locale = Locale.getDefault()
        return ZonedDateTime.ofInstant(now, ZoneId.systemDefault())
            .format(
                DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
                    .withLocale(locale),
            )
    }

    /**
     * The closed range includes both ends, so an item starting at 10:00 lasting 30 minutes counts
     * as live at both 10:00 and 10:30.
     */
    private fun isLive(scheduleItem: ChannelBroadcast): Boolean {
        val now = clock.instant()
        val startTime = scheduleItem.startTime
        val endTime = startTime.plus(scheduleItem.duration)
        val interval = (startTime..endTime)
        return interval.contains(now)
    }

    private suspend fun rebuildChannelsData() {
        val current = state.value.channelsData.current ?: return
        val selectedChannel = buildSelectedChannel(current.channels)
        val channelsData = current.copy(selectedChannel = selectedChannel)

        updateState { it.copy(channelsData = DataState.Success(channelsData)) }
    }

    /**
     * Stepping fails when no item is selected or the target falls outside the list. For example,
     * from position 2 an offset of -1 targets 1, and from position 0 it targets -1, which
     * getOrNull turns into false.
     */
    private fun selectAdjacentScheduleItem(offset: Int): Boolean {
        val current = state.value.channelsData.current ?: return false
        val selectedChannel = current.selectedChannel ?: return false
        val currentPosition = selectedChannel.selectedItem?.position ?: return false

        val targetPosition = currentPosition + offset
        val targetItem = selectedChannel.scheduleItems.getOrNull(targetPosition) ?: return false

        val coroutineScope = scope
        if (coroutineScope == null) {
            Log.warn(tag = TAG) { "Scope is null, cannot select adjacent item" }
            return false
        }

        // The selection is applied asynchronously, so true means a change was started, not that
        // state already shows it.
        coroutineScope.launch {
            selectChannel(selectedChannel.channel.serviceKey, targetItem.scheduleItem.name.value)
        }
        Log.debug(tag = TAG) { "Schedule item selected: position $targetPosition" }

        return true
    }

    private fun startCurrentTimeUpdates() {
        // Runs on the IO dispatcher and rewrites currentTime every 5000 ms until the scope or the
        // job is cancelled.
        currentTimeJob = scope?.launch(dispatcherProvider.io()) {
            while (isActive) {
                updateState { it.copy(currentTime = formatCurrentTime()) }
                delay(5000)
            }
        }
    }

    /**
     * The emitted boolean is only logged. If scope is null, the function returns before launching
     * either collector.
     */
    private fun observeVodChannelItemNavigation() {
        // When the VOD channel next item is triggered, select the next schedule item
        observePlayNextVodChannelItemUseCase()
            .onEach { isContinuous ->
                Log.debug(tag = TAG) { "VOD next item triggered (continuous=$isContinuous)" }
                selectNextScheduleItem()
            }
            .launchIn(scope ?: return)

        // When the VOD channel previous item is triggered, select the previous schedule item
        observePlayPreviousVodChannelItemUseCase()
            .onEach { isContinuous ->
                Log.debug(tag = TAG) { "VOD previous item triggered (continuous=$isContinuous)" }
                selectPreviousScheduleItem()
            }
            .launchIn(scope ?: return)
    }

    /**
     * Builds, for each section in order, a header followed by that section's loaded channels in
     * the order of its service keys. Keys with no loaded channel are skipped, and a section with
     * none left gets no header. For example, a section listing [X, Y] where only Y is loaded
     * yields its header plus Y.
     */
    private fun rebuildLorbeRioItems() {
        val s = state.value
        val channels = s.channelsData.current?.channels ?: emptyList()
        val items = buildList {
            for (section in s.sections) {
                val sectionChannels = section.channelServiceKeys
                    .mapNotNull { key -> channels.find { it.serviceKey == key } }
                if (sectionChannels.isEmpty()) continue

                // The RECENT section takes its title from the labels instead of the section's own
                // name.
                val displayName = if (section.code == "RECENT") {
                    labels.getFormattedString(LabelStringIds.MimeViaSectionTitle)
                } else {
                    section.name
                }
                add(SectionItem.HeaderItem(section.code, displayName))
                sectionChannels.forEach { channel ->
                    add(SectionItem.ChannelItem(section.code, ChannelUiMapper.toUiModel(channel)))
                }
            }
        }
        updateState { it.copy(lorbeRioItems = items) }
    }
}
