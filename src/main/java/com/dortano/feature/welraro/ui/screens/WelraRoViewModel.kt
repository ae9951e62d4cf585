/*
 * Drives a schedule screen that shows one day of a schedule at a time as a tile grid. On start it
 * sets the feature flags and title, then gets the schedule window from the arguments or from a use
 * case, picks the initial day, and loads that day's schedule, which is mapped into the UI state
 * and filtered by genre. Screen events arrive through handleEvent, which sends them to navigation,
 * CTA and my-stuff handling, analytics and impression tracking. Every change goes through reducers
 * on WelraRoUiState. The small flow and collector classes at the top project that state or act on
 * it through the view model's public members.
 */
package com.dortano.feature.welraro.ui.screens

import app.cast.model.ConnectionState
import app.catalog.model.Schedule
import app.collections.ui.WelraRoCollectionUiModel
import app.schedule.ScheduleFilterOption
import app.tiles3.TrackableItem
import chromecast.toConnectionState
import com.dortano.feature.welraro.ui.myStuffTilesFlow
import com.dortano.ui.arch.map
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import config.ConfigProvider
import app.core.RequestHandler
import app.collections.ui.CuratedSponsorUiModel
import com.galratec.analytics.sponsortracking.SponsorTrackingHandler
import com.galratec.eventhub.EventHub
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.analytics.bramevan.ImpressionSubmitter
import com.dortano.core.lazyload.filter
import com.dortano.feature.actionsmenu.analytics.ActionsMenuAnalyticsEvent
import com.dortano.feature.actionsmenu.analytics.SourceScreen
import com.dortano.feature.browse.usecase.GetContentWindowUseCase
import com.dortano.feature.browse.usecase.GetPageDetailsUseCase
import com.dortano.feature.browse.usecase.RetryScheduleUseCase
import com.dortano.feature.ctasets.CtaSetErrorListener
import com.dortano.feature.welraro.analytics.CtaType
import com.dortano.feature.welraro.analytics.ScheduleAnalyticsEvent
import com.dortano.feature.welraro.ui.CtaClickHandler
import com.dortano.feature.welraro.ui.ScheduleCounter
import com.dortano.feature.welraro.ui.TileClickHandler
import com.dortano.feature.welraro.ui.mystuff.MyStuffRepository
import com.dortano.feature.welraro.ui.updateMyStuffOnCtaSet
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.arch.DataState
import com.dortano.ui.arch.JobPolicy
import com.dortano.ui.labels.LabelStringIds
import collections.cta.CollectionsCtaSetUiModel
import app.report.ErrorReport
import app.features.FeatureFlag
import app.features.FeatureFlags
import interactive.schedule.WelraRoCtaClick
import interactive.schedule.WelraRoTileClick
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import logging.Log2
import common.result.Result
import app.catalog.model.RailDefinition
import schedule.ui.ScheduleUiModel
import app.catalogue.mapping.toCatalogueSet
import app.cta.CtaSetContext
import app.catalog.model.Tile
import app.catalog.model.Content
import app.collections.ui.CollectionMeta
import com.dortano.feature.welraro.ui.sponsor.ScheduleSponsorEntityId
import app.pagetype.PageType2
import java.time.format.DateTimeFormatter
import ui.common.ViewportPosition
import java.time.Clock
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.util.NoSuchElementException
import kotlin.time.Duration.Companion.milliseconds

/**
 * Emits the selected filter option of every upstream state, nulls included; repeats are not
 * dropped, because nothing here compares values.
 */
class SectionMapFlow(private val upstream: Flow<WelraRoUiState>) : Flow<ScheduleFilterOption?> {
    override suspend fun collect(collector: FlowCollector<ScheduleFilterOption?>) {
        upstream.collect(SectionMapCollector(collector))
    }
}

/**
 * Forwards the filter option for each state it receives, so downstream sees exactly one value per
 * upstream emission.
 */
class SectionMapCollector(private val downstream: FlowCollector<ScheduleFilterOption?>) : FlowCollector<WelraRoUiState> {
    override suspend fun emit(state: WelraRoUiState) {
        downstream.emit(state.selectedFilterOption)
    }
}

/**
 * Same projection as SectionMapFlow but for the selected date; an unset date comes through as
 * null.
 */
class LandingPageMapFlow(private val upstream: Flow<WelraRoUiState>) : Flow<SelectedDate?> {
    override suspend fun collect(collector: FlowCollector<SelectedDate?>) {
        upstream.collect(LandingPageMapCollector(collector))
    }
}

/**
 * Emits state.selectedDate unchanged for each state, one value per upstream emission.
 */
class LandingPageMapCollector(private val downstream: FlowCollector<SelectedDate?>) : FlowCollector<WelraRoUiState> {
    override suspend fun emit(state: WelraRoUiState) {
        downstream.emit(state.selectedDate)
    }
}

/**
 * Projects each state to its schedule id, which stays null until a schedule has loaded
 * successfully.
 */
class ContentIdMapFlow(private val upstream: Flow<WelraRoUiState>) : Flow<Schedule.Id?> {
    override suspend fun collect(collector: FlowCollector<Schedule.Id?>) {
        upstream.collect(ContentIdMapCollector(collector))
    }
}

/**
 * Emits the schedule id of each state it receives, null included.
 */
class ContentIdMapCollector(private val downstream: FlowCollector<Schedule.Id?>) : FlowCollector<WelraRoUiState> {
    override suspend fun emit(state: WelraRoUiState) {
        downstream.emit(state.scheduleId)
    }
}

/**
 * Passes on only true values; for example true, false, true upstream arrives downstream as true,
 * true.
 */
class BooleanFilterFlow(private val upstream: Flow<Boolean>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(BooleanFilterCollector(collector))
    }
}

/**
 * Any false value is dropped silently rather than forwarded.
 */
class BooleanFilterCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) downstream.emit(value)
    }
}

/**
 * Resets the impression tracker whenever the screen is reported as no longer visible.
 */
private class ResetOnInactiveCollector(private val viewModel: WelraRoViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        handleVisibility(isVisible = value)
    }

    suspend fun handleVisibility(isVisible: Boolean) {
        when (isVisible) {
            true -> Unit
            else -> {
                viewModel.sponsorTrackingHandler.reset()
            }
        }
    }
}

/**
 * Pushes my-stuff selection results into the grid by rewriting the tiles of the current collection
 * through updateState.
 */
private class MyStuffUpdater(private val viewModel: WelraRoViewModel) {
    suspend operator fun invoke(myStuff: Map<TrackableItem.Id, Boolean>) = viewModel.updateState(withMyStuff(myStuff))

    /**
     * Builds a reducer that changes only the collection field and leaves the rest of the state as
     * it is.
     */
    private fun withMyStuff(myStuff: Map<TrackableItem.Id, Boolean>): WelraRoUiState.() -> WelraRoUiState = {
        copy(
            collection = collection.map(withMyStuffRow(myStuff)),
        )
    }

    /**
     * Replaces the whole tile list with the result of myStuffTilesFlow for the given map, so the
     * map is what decides the tiles' my-stuff marking.
     */
    private fun withMyStuffRow(myStuff: Map<TrackableItem.Id, Boolean>): WelraRoCollectionUiModel.() -> WelraRoCollectionUiModel = {
        copy(
            tiles = myStuffTilesFlow(myStuff),
        )
    }
}

/**
 * Used inside flatMapLatest: for each collection it emits everything the repository's
 * selection-state flow emits for that collection until a newer collection replaces it.
 */
internal class MyStuffFlatMapLatest(private val viewModel: WelraRoViewModel) : suspend (FlowCollector<Map<TrackableItem.Id, Boolean>>, WelraRoCollectionUiModel) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Map<TrackableItem.Id, Boolean>>, collection: WelraRoCollectionUiModel) {
        collector.emitAll(viewModel.myStuffCtaHandler.observeSelectionState(collection))
    }
}

/**
 * Writes a cast connection state into the UI state, converting it the same way
 * observeCastButtonState does.
 */
private class CastStateUpdater(private val viewModel: WelraRoViewModel) {
    suspend operator fun invoke(state: ConnectionState) = viewModel.updateState(withCastState(state))

    private fun withCastState(state: ConnectionState): WelraRoUiState.() -> WelraRoUiState = {
        copy(chromecastButtonConnectionState = state.toConnectionState())
    }
}

/**
 * Owns the screen state and reacts to screen events. The schedule id is set in state only after a
 * schedule loads, so analytics paths that need it do nothing before then. myStuffCtaHandler and
 * sponsorTrackingHandler are public so the helper classes above can reach them.
 */
@Instrumented
internal class WelraRoViewModel(
    private val args: ScheduleItem,
    private val clock: Clock,
    private val configs: ConfigProvider,
    private val featureFlags: FeatureFlags,
    private val getCastButtonStateUseCase: RequestHandler,
    private val getScheduleUseCase: GetContentWindowUseCase,
    private val getScheduleWindowUseCase: GetPageDetailsUseCase,
    private val retryScheduleUseCase: RetryScheduleUseCase,
    private val tileClickHandler: TileClickHandler,
    private val ctaClickHandler: CtaClickHandler,
    private val tileFocusHandler: ScheduleCounter,
    private val analytics: AnalyticsListener,
    val myStuffCtaHandler: MyStuffRepository,
    private val ctaSetReportManager: CtaSetErrorListener,
    private val eventHub: EventHub,
    private val impressionTracker: ImpressionSubmitter,
    val sponsorTrackingHandler: SponsorTrackingHandler
) : BaseViewModel<WelraRoUiState, WelraRoEvent, WelraRoAction>(
    initialState = WelraRoUiState.EMPTY
) {
    /**
     * Handle to the delayed loading-state job from observeSchedule; the first emission of the
     * schedule flow cancels it.
     */
    private var scheduleJob: Job? = null
    /**
     * Current genre filter kept as a flow so observeSchedule can combine it with the schedule
     * result; starting at null lets that combine emit before any filter is chosen.
     */
    val selectedFilter = MutableStateFlow<ScheduleFilterOption?>(null)

    init {
        // The steps run in order in one coroutine. Flags and title are set before the schedule
        // load, which reads those flags from state. initScheduleWindow may suspend on a network
        // call, so the cast, analytics and my-stuff observers start only after it returns.
        launch {
            handleTracking()
            observeFeatureFlags()
            setTitle()
            initScheduleWindow()
            observeCastButtonState()
            handleLandingPageAnalytics()
            observeMyStuff()
        }
    }

    /** Reduces the state; the name the screen's helper classes update it by. */
    internal fun updateState(reducer: WelraRoUiState.() -> WelraRoUiState) = setState(reducer)

    /**
     * Fetches the window when none came with the arguments. A null result, a Failure, or a Success
     * with no window all end in onScheduleWindowError; only a complete window leads on to loading
     * the schedule.
     */
    private suspend fun getInitialScheduleWindow() {
        val result = getScheduleWindowUseCase.execute(GetPageDetailsUseCase.Params(args.id))
        when (result) {
            null -> onScheduleWindowError()
            is Result.Success -> {
                val scheduleWindow = result.value
                if (scheduleWindow != null) {
                    setScheduleWindow(scheduleWindow.start, scheduleWindow.end)
                    observeSchedule(args.id)
                } else {
                    onScheduleWindowError()
                }
            }
            is Result.Failure -> onScheduleWindowError()
        }
    }

    // Today if it lies inside the window, otherwise the nearest edge of the window.
    private fun getInitialSelectedDate(startDate: LocalDate, endDate: LocalDate): SelectedDate {
        // Today is read from the injected clock, so tests can fix it. For example, with a window
        // from the 10th to the 20th and today the 25th, the 20th is selected.
        val today = LocalDate.now(clock)
        if (today.isBefore(startDate)) {
            return SelectedDate(startDate)
        }
        if (today.isAfter(endDate)) {
            return SelectedDate(endDate)
        }
        return SelectedDate(today)
    }

    /**
     * Requests the schedule for the selected day, from its start of day up to the start of the
     * next day. Each Success is turned into a catalogue set using the actions-menu and render-hint
     * flags from state and an image URL from config. CTA set errors are reported with the WelraRo
     * context. A Failure keeps only its error.
     */
    private suspend fun getSchedule(scheduleId: Schedule.Id): Flow<Result<ScheduleUiModel, Throwable>> =
        getScheduleUseCase(
            GetContentWindowUseCase.Params(
                id = scheduleId,
                displayStart = awaitState().selectedDate?.value?.atStartOfDay(),
                displayEnd = awaitState().selectedDate?.value?.plusDays(1)?.atStartOfDay()
            )
        )
            // Data has arrived, so the delayed loading state is no longer needed.
            .onEach {
                // Cancels on every emission, not just the first, which does nothing once the job
                // has already finished or been cancelled.
                scheduleJob?.cancel()
            }
            .map { result ->
                when (result) {
                    is Result.Success -> Result.Success(
                        result.value.toCatalogueSet(
                            showMoreOptions = awaitState().showMoreOptions,
                            isCtaSetRenderHintReportEnabled = awaitState().isCtaSetRenderHintReportEnabled,
                            fenleViaImageUrl = configs.get().fenleViaImageUrl,
                            onReportCtaSetError = { tileId, error ->
                                ctaSetReportManager.onCtaSetError(tileId, error, CtaSetContext.WelraRo)
                            },
                        )
                    )
                    is Result.Failure -> Result.Failure(result.error)
                }
            }

    /**
     * Logs the missing schedule and puts the collection into a Failure state, so the screen shows
     * an error instead of an empty grid.
     */
    private fun onScheduleNotFound() {
        Log2.error(
            ErrorReport(),
            NoSuchElementException("Schedule ${args.id} not found"),
            "Interactive Schedule"
        ) { "WelraRoViewModel: Schedule not found" }
        setState {
            copy(collection = DataState.Failure(NoSuchElementException("Schedule ${args.id} not found")))
        }
    }

    /**
     * Sends a CTA analytics event for the clicked tile. Nothing is sent while no schedule id is in
     * state.
     */
    private fun trackCtaClick(tileId: TrackableItem.Id, ctaType: CollectionsCtaSetUiModel.Type) {
        store.withState { state ->
            val scheduleId = state.scheduleId ?: return@withState
            // Play becomes Resume or WatchNow depending on isResume, and MyStuff becomes Remove or
            // Add depending on isInWatchlist. Any other CTA type returns without an event.
            val type = when (ctaType) {
                is CollectionsCtaSetUiModel.Type.MoreInfo -> CtaType.MoreInfo
                is CollectionsCtaSetUiModel.Type.Play ->
                    if (ctaType.isResume) CtaType.Resume else CtaType.WatchNow
                is CollectionsCtaSetUiModel.Type.Premium -> CtaType.UpgradeToWatch
                is CollectionsCtaSetUiModel.Type.MyStuff ->
                    if (ctaType.isInWatchlist) CtaType.RemoveFromMyStuff else CtaType.AddToMyStuff
                else -> return@withState
            }
            // The event covers the selected day, from its start to the start of the next day; both
            // are null if no date is selected.
            analytics.onEvent(
                ScheduleAnalyticsEvent.CtaClick(
                    tileId = Tile.Id(tileId.value),
                    scheduleId = scheduleId,
                    scheduleStart = state.selectedDate?.value?.atStartOfDay(),
                    scheduleEnd = state.selectedDate?.value?.plusDays(1)?.atStartOfDay(),
                    ctaType = type
                )
            )
        }
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    private fun handleLandingPageAnalytics() {
        launch {
            // combine emits only after all four inputs have emitted once. Visibility passes only
            // true values, and the filter starts with null, so a page load is logged as soon as
            // the screen is visible with an id and a date. After that, a new true visibility or a
            // changed id, date or filter logs another page load with the latest values.
            combine(
                store.screenVisibility.filter { it },
                states.map { it.scheduleId }.filterNotNull().distinctUntilChanged(),
                states.map { it.selectedDate }.filterNotNull().distinctUntilChanged(),
                states.map { it.selectedFilterOption }.onStart { emit(null) }.distinctUntilChanged()
            ) { _, scheduleId, selectedDate, filterOption ->
                Triple(scheduleId, selectedDate, filterOption)
            }.collect { (scheduleId, selectedDate, filterOption) ->
                analytics.onEvent(
                    ScheduleAnalyticsEvent.PageLoad(
                        selectedDate.value.format(DateTimeFormatter.ofPattern("MMMMd")),
                        filterOption?.text,
                        scheduleId,
                        selectedDate.value.atStartOfDay(),
                        selectedDate.value.plusDays(1).atStartOfDay()
                    )
                )
            }
        }
    }

    /**
     * Used whenever the window cannot be found. It logs and sets the collection to Failure, so the
     * schedule is never requested in that case.
     */
    private fun onScheduleWindowError() {
        Log2.error(
            ErrorReport(),
            RuntimeException("Error retrieving schedule window of ${args.id}"),
            "Interactive Schedule"
        ) { "WelraRoViewModel: Error retrieving schedule window" }
        setState {
            copy(collection = DataState.Failure(RuntimeException("Error retrieving schedule window of ${args.id}")))
        }
    }

    /**
     * Each visibility value of false resets the sponsor tracker; true values are ignored.
     */
    private fun handleTracking() {
        launch {
            store.screenVisibility.collect { isVisible ->
                if (!isVisible) sponsorTrackingHandler.reset()
            }
        }
    }

    /**
     * Flags are read once at start, not observed, so a flag change takes effect only when a new
     * view model is created.
     */
    private fun observeFeatureFlags() {
        val enableActionsMenu = featureFlags.isEnabled(FeatureFlag.ActionsMenu)
        val enableCtaSetRenderHintReport =
            featureFlags.isEnabled(FeatureFlag.CtaSetRenderHintReport)

        setState {
            copy(
                showMoreOptions = enableActionsMenu,
                isCtaSetRenderHintReportEnabled = enableCtaSetRenderHintReport
            )
        }
    }

    /**
     * Runs only while the screen is visible. collectLatest drops the handling of an older state
     * when a newer cast button state arrives.
     */
    private fun observeCastButtonState() {
        launchWhileVisible {
            getCastButtonStateUseCase().collectLatest { castButtonState ->
                setState { copy(chromecastButtonConnectionState = castButtonState.toConnectionState()) }
            }
        }
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    private fun observeMyStuff() {
        // distinctUntilChanged stops repeated equal values from restarting the selection
        // observation. flatMapLatest drops the previous collection's selection flow each time a
        // new value arrives. collectLatest writes each selection map into the tiles through
        // MyStuffUpdater.
        launchWhileVisible {
            NotNullFlow(states)
                .distinctUntilChanged()
                .flatMapLatest { collection -> flow { MyStuffFlatMapLatest(this@WelraRoViewModel)(this, collection) } }
                .collectLatest { myStuff -> MyStuffUpdater(this@WelraRoViewModel)(myStuff) }
        }
    }

    /**
     * Called at start and again on every date change. It starts the delayed loading job and a
     * keyed, visibility-bound collection of the schedule for the currently selected day.
     */
    private fun observeSchedule(scheduleId: Schedule.Id) {
        // The loading state only shows if the schedule takes longer than 100 ms to arrive.
        scheduleJob = launch(jobPolicy = JobPolicy.Keyed("loading_schedule")) {
            // If the schedule arrives within 100 ms, the first emission in getSchedule cancels
            // this job before the Uninitialized state is set, so a fast load never shows the
            // loading state.
            delay(100.milliseconds)
            setState { copy(collection = DataState.Uninitialized) }
        }
        // The schedule flow is read again here with the selected day from state at that moment, so
        // the date must already be in state before this runs.
        launchWhileVisible(jobPolicy = JobPolicy.Keyed("schedule")) {
            // Runs again when either a new schedule result or a new filter arrives; for example,
            // choosing a filter re-filters the last result without fetching again.
            combine(getSchedule(scheduleId), selectedFilter) { result, currentFilter ->
                when (result) {
                    is Result.Success -> {
                        // A null filter leaves the model untouched, so clearing the filter shows
                        // all tiles again.
                        val scheduleUiModel = result.value.applyFilter(currentFilter)
                        // Only a WelraRo grid collection can be shown; any other collection type
                        // is handled as a schedule that was not found.
                        val gridCollection = scheduleUiModel.collection as? WelraRoCollectionUiModel
                        if (gridCollection != null) {
                            setState {
                                copy(
                                    collection = DataState.Success(gridCollection),
                                    scheduleId = scheduleId,
                                    sponsor = getSponsorState(gridCollection.sponsor)
                                )
                            }
                        } else {
                            // Reached on a successful response whose collection is not a grid, so
                            // the error is reported even though the request succeeded.
                            onScheduleNotFound()
                        }
                    }
                    is Result.Failure -> setState { copy(collection = DataState.Failure(result.error)) }
                }
            }.collect()
        }
    }

    /**
     * Publishes the click to the event hub first, then either toggles my stuff in place or asks
     * the CTA handler where to go.
     */
    private fun onCtaClick(
        tileId: TrackableItem.Id,
        collectionId: CollectionMeta.Id,
        ctaType: CollectionsCtaSetUiModel.Type
    ) {
        eventHub.publish(WelraRoCtaClick)
        // My-stuff CTAs stay on this screen and update the tile in place, with no navigation.
        if (ctaType is CollectionsCtaSetUiModel.Type.MyStuff) {
            onMyStuffCtaClick(tileId)
        } else {
            launch {
                val destination = ctaClickHandler.handle(
                    ctaType = ctaType,
                    tileId = Content.Id(tileId.value),
                    collectionId = RailDefinition.ContentId.of(collectionId.value)
                )
                // A null destination means the handler dealt with the CTA itself, so nothing is
                // opened.
                destination?.let {
                    navigate(WelraRoAction.OpenTile(it))
                }
            }
        }
    }

    /**
     * The option is written both to state, where page-load analytics read it, and to
     * selectedFilter, which drives the filtering in observeSchedule; both must be set for the two
     * to agree.
     */
    private fun onFilterSelected(option: ScheduleFilterOption?) {
        setState {
            copy(selectedFilterOption = option)
        }
        selectedFilter.value = option
    }

    /**
     * Queues a pending impression carrying the tile's grid position and display details. Queuing
     * runs only while the screen is visible.
     */
    private fun onTileImpression(
        tileId: String,
        railId: String,
        gridRowIndex: Int,
        gridColumnIndex: Int,
        tileIndex: Int,
        typesUsed: List<String>?,
        styleMap: String?
    ) {
        store.withState {
            launchWhileVisible {
                impressionTracker.enqueuePendingImpression(WelraRoPendingImpression(
                    tileId,
                    railId,
                    gridRowIndex,
                    gridColumnIndex,
                    tileIndex,
                    typesUsed,
                    styleMap
                ))
            }
        }
    }

    /**
     * Handles the more-options click: logs an analytics event when a schedule id is known, then
     * always opens the actions menu at the tile's viewport position.
     */
    private fun onTileClick(tileId: TrackableItem.Id, railId: CollectionMeta.Id, viewportPosition: ViewportPosition) {
        store.withState { state ->
            if (state.scheduleId != null) {
                val tileIdDomain = Content.Id(tileId.value)
                analytics.onEvent(
                    ActionsMenuAnalyticsEvent.MoreOptionsClickFromSchedule(
                        tileIdDomain,
                        state.scheduleId,
                        state.selectedDate?.value?.atStartOfDay(),
                        state.selectedDate?.value?.plusDays(1)?.atStartOfDay(),
                        viewportPosition.horizontal.position,
                        viewportPosition.vertical.position
                    )
                )
            }
        }
        // Navigation does not depend on the schedule id, so the menu opens even before analytics
        // can be sent.
        navigate(
            WelraRoAction.ActionsMenu(
                Content.Id(tileId.value),
                RailDefinition.ContentId.of(railId.value),
                null,
                viewportPosition.horizontal.position,
                viewportPosition.vertical.position,
                SourceScreen.WelraRo
            )
        )
    }

    /**
     * Disables the tile while the repository updates my stuff and enables it again afterwards.
     * Disabling first keeps the CTA from being pressed again during the update.
     */
    private fun onMyStuffCtaClick(tileId: TrackableItem.Id) {
        // The key includes the tile id, so each tile gets its own keyed job.
        launch(jobPolicy = JobPolicy.Keyed("mystuff_$tileId")) {
            // The tile is disabled through setTileEnabled, which rewrites the tiles via
            // updateMyStuffOnCtaSet.
            setTileEnabled(tileId = tileId, isEnabled = false)
            myStuffCtaHandler.updateErrorLabels(
                id = tileId.value,
                errorLabel = LabelStringIds.myStuffNotAdded,
                errorLabelRemoved = LabelStringIds.myStuffNotRemoved
            )
            // Runs after updateErrorLabels returns, so the tile is re-enabled once the update call
            // has finished.
            setTileEnabled(tileId = tileId, isEnabled = true)
        }
    }

    /**
     * Puts the grid into Loading and asks the retry use case to refetch the selected day. The
     * range is built the same way as in getSchedule.
     */
    private fun onRetryClicked() {
        launchWhileVisible(jobPolicy = JobPolicy.Keyed("retry")) {
            setState { copy(collection = DataState.Loading()) }
            retryScheduleUseCase.execute(
                RetryScheduleUseCase.Params(
                    id = args.id,
                    displayStart = awaitState().selectedDate?.value?.atStartOfDay(),
                    displayEnd = awaitState().selectedDate?.value?.plusDays(1)?.atStartOfDay()
                )
            )
        }
    }

    /**
     * Sends a sponsor display or load-failure event for the current schedule and day; nothing is
     * sent before a schedule id is known.
     */
    private fun onEventTrackingCta(event: WelraRoEvent.SponsorAdEvent) {
        store.withState { state ->
            val scheduleId = state.scheduleId ?: return@withState
            // The sponsor entity is made from the schedule id and the start of the selected day,
            // so the same schedule on two different days gives two different entities.
            val sponsorEntityId = ScheduleSponsorEntityId(scheduleId.value, state.selectedDate?.value?.atStartOfDay())
            launch {
                when (event) {
                    WelraRoEvent.SponsorAdEvent.OnSponsorAdDisplayed ->
                        sponsorTrackingHandler.trackSponsorAdDisplay(sponsorEntityId, PageType2.PeacockCuratedRail, 1)
                    WelraRoEvent.SponsorAdEvent.OnSponsorAdFailed ->
                        sponsorTrackingHandler.trackSponsorAdLoadFailed(sponsorEntityId, PageType2.PeacockCuratedRail)
                }
            }
        }
    }

    /**
     * Handles a tile click: publishes it, logs analytics when a schedule id is known, then looks
     * up a destination for the tile and opens it when one is found.
     */
    private fun onTileFocused(tile: TrackableItem, collection: WelraRoCollectionUiModel, viewportPosition: ViewportPosition) {
        eventHub.publish(WelraRoTileClick)
        store.withState { state ->
            if (state.scheduleId != null) {
                val tileIdDomain = Tile.Id(tile.id.value)
                analytics.onEvent(
                    ScheduleAnalyticsEvent.TileClick(
                        tileId = tileIdDomain,
                        scheduleId = state.scheduleId,
                        scheduleStart = state.selectedDate?.value?.atStartOfDay(),
                        scheduleEnd = state.selectedDate?.value?.plusDays(1)?.atStartOfDay(),
                        railPosition = viewportPosition.vertical.position,
                        tilePosition = viewportPosition.horizontal.position
                    )
                )
            }
            // The destination lookup runs even without a schedule id, in which case the id and
            // start time passed on are null.
            launch {
                tileClickHandler.findDestination(tile, collection, null, state.scheduleId?.value, state.selectedDate?.value?.atStartOfDay())?.let {
                    navigate(WelraRoAction.OpenTile(it))
                }
            }
        }
    }

    /**
     * Returning from the withState lambda skips only the state update for an unchanged date;
     * observeSchedule below runs in either case.
     */
    private fun onDateSelected(date: LocalDate) {
        store.withState { state ->
            if (date == state.selectedDate?.value) {
                return@withState
            }
            setState {
                copy(selectedDate = selectedDate?.copy(value = date))
            }
        }
        // Restarts the schedule load so that getSchedule reads the newly selected day from state.
        observeSchedule(args.id)
    }

    /**
     * Sets the enabled flag of one tile's my-stuff CTA by rewriting the collection's tiles through
     * updateMyStuffOnCtaSet.
     */
    private fun setTileEnabled(tileId: TrackableItem.Id, isEnabled: Boolean) {
        setState {
            copy(
                collection = collection.map { collection ->
                    collection.copy(
                        tiles = collection.updateMyStuffOnCtaSet(tileId, isEnabled)
                    )
                }
            )
        }
    }

    /**
     * Uses the window passed in the arguments when both bounds are present and skips the network
     * fetch; otherwise the window is fetched.
     */
    private suspend fun initScheduleWindow() {
        val startTimeMillis = args.startMillis
        val endTimeMillis = args.endMillis
        // -1 means the window was not passed in and has to be fetched.
        if (startTimeMillis != -1L && endTimeMillis != -1L) {
            setScheduleWindow(Instant.ofEpochMilli(startTimeMillis), Instant.ofEpochMilli(endTimeMillis))
            observeSchedule(args.id)
            return
        }
        getInitialScheduleWindow()
    }

    /**
     * Turns the window's instants into local dates and picks the initial selected day. A missing
     * bound counts as a window error, and the schedule is still requested afterwards.
     */
    private fun setScheduleWindow(start: Instant?, end: Instant?) {
        if (start != null && end != null) {
            // The conversion uses the device time zone, so an instant close to midnight can fall
            // on a different date on devices in different zones.
            val startDate = toLocalDate(start)
            val endDate = toLocalDate(end)
            setState {
                copy(
                    scheduleWindow = ScheduleWindow(startDate, endDate),
                    selectedDate = getInitialSelectedDate(startDate, endDate)
                )
            }
            return
        }
        onScheduleWindowError()
    }

    /**
     * A missing sponsor is stored as Failure, not as a null value, so the UI sees it as a failed
     * sponsor state.
     */
    private fun getSponsorState(sponsor: CuratedSponsorUiModel?): DataState<CuratedSponsorUiModel> {
        if (sponsor == null) {
            return DataState.Failure(Throwable("No sponsor found"))
        }
        return DataState.Success(sponsor)
    }

    private fun setTitle() {
        setState { copy(title = args.title) }
    }

    /**
     * Converts in the system default zone, the same zone used for every date shown on this screen.
     */
    private fun toLocalDate(instant: Instant): LocalDate {
        return LocalDate.ofInstant(instant, ZoneId.systemDefault())
    }

    // Keeps only the tiles whose genre codes match the selected filter.
    private fun ScheduleUiModel.applyFilter(currentFilter: ScheduleFilterOption?): ScheduleUiModel {
        if (currentFilter == null) {
            return this
        }
        // A collection that is not a grid is returned unfiltered.
        val gridCollection = collection as? WelraRoCollectionUiModel ?: return this
        // Collects the ids of the lookahead items that have any genre code pair whose key equals
        // the filter id. For example, genre G1 and sub-genre S2 give G1-S2, which matches a filter
        // whose id is G1-S2.
        val keys = tileLookaheads
            .filter { item ->
                item.filterCodes.any { buildGenreKey(it.genreCode, it.subGenreCode) == currentFilter.id }
            }
            .map { it.id }
        // Tiles are kept by key, so a tile is shown only if its key is one of the matched
        // lookahead ids; a filter with no matches gives an empty grid.
        return copy(
            collection = gridCollection.copy(
                tiles = gridCollection.tiles.filter { keys.contains(it.key) }
            )
        )
    }

    /**
     * Joins the two codes with a hyphen. Filter ids must use this same format or no tile will
     * match.
     */
    private fun buildGenreKey(genreCode: String, subGenreCode: String): String {
        return "$genreCode-$subGenreCode"
    }

    /**
     * Sends each screen event to its handler. The current state passed in is not used; handlers
     * that need state read it through the store.
     */
    override fun handleEvent(event: WelraRoEvent, currentState: WelraRoUiState) {
        when (event) {
            is WelraRoEvent.BackClick -> navigate(WelraRoAction.NavigateBack)
            is WelraRoEvent.ChromecastButtonClick -> navigate(WelraRoAction.OpenChromecastDrawer)
            is WelraRoEvent.FilterOptionSelected -> onFilterSelected(event.option)
            is WelraRoEvent.TimelineDateSelected -> onDateSelected(event.date)
            // Retry goes through onRetryClicked, which does not restart observeSchedule.
            WelraRoEvent.RetryClick -> onRetryClicked()
            is WelraRoEvent.TileClick -> onTileFocused(
                tile = event.tile,
                collection = event.collection,
                viewportPosition = event.viewportPosition
            )
            is WelraRoEvent.CtaClick -> {
                // Analytics are logged before the CTA is handled, so the watchlist flag in the
                // event reflects the state before the toggle.
                trackCtaClick(event.tileId, event.ctaType)
                onCtaClick(tileId = event.tileId, collectionId = event.collectionId, ctaType = event.ctaType)
            }
            is WelraRoEvent.MoreOptionsClick -> onTileClick(
                tileId = event.tileId,
                railId = event.railId,
                viewportPosition = event.viewportPosition
            )
            is WelraRoEvent.SponsorAdEvent -> onEventTrackingCta(event)
            // The picker opens and closes on its own remembered state (app.schedule.pickerField); the
            // view model keeps nothing for it.
            is WelraRoEvent.Filter -> Unit
            is WelraRoEvent.Impression -> onTileImpression(
                tileId = event.tileId,
                railId = event.railId,
                gridRowIndex = event.gridRowIndex,
                gridColumnIndex = event.gridColumnIndex,
                tileIndex = event.tileIndex,
                typesUsed = event.typesUsed,
                styleMap = event.styleMap
            )
        }
    }
}
