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

/**
 * Each upstream state is mapped to its selected filter option; no distinct check is made, so
 * repeated values are emitted again.
 */
class SectionMapFlow(private val upstream: Flow<WelraRoUiState>) : Flow<ScheduleFilterOption> {
    override suspend fun collect(collector: FlowCollector<ScheduleFilterOption>) {
        upstream.collect(SectionMapCollector(collector))
    }
}

class SectionMapCollector(private val downstream: FlowCollector<ScheduleFilterOption>) : FlowCollector<WelraRoUiState> {
    override suspend fun emit(state: WelraRoUiState) {
        downstream.emit(state.selectedFilterOption)
    }
}

class LandingPageMapFlow(private val upstream: Flow<WelraRoUiState>) : Flow<SelectedDate> {
    override suspend fun collect(collector: FlowCollector<SelectedDate>) {
        upstream.collect(LandingPageMapCollector(collector))
    }
}

class LandingPageMapCollector(private val downstream: FlowCollector<SelectedDate>) : FlowCollector<WelraRoUiState> {
    override suspend fun emit(state: WelraRoUiState) {
        downstream.emit(state.selectedDate)
    }
}

class ContentIdMapFlow(private val upstream: Flow<WelraRoUiState>) : Flow<Schedule.Id?> {
    override suspend fun collect(collector: FlowCollector<Schedule.Id?>) {
        upstream.collect(ContentIdMapCollector(collector))
    }
}

class ContentIdMapCollector(private val downstream: FlowCollector<Schedule.Id?>) : FlowCollector<WelraRoUiState> {
    override suspend fun emit(state: WelraRoUiState) {
        // A null scheduleId maps to a null Id, so downstream gets null instead of skipping the
        // state.
        downstream.emit(state.scheduleId?.let { Schedule.Id.of(it) })
    }
}

class BooleanFilterFlow(private val upstream: Flow<Boolean>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(BooleanFilterCollector(collector))
    }
}

class BooleanFilterCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Only true values pass through; a false is dropped rather than forwarded, so downstream
        // never sees the flag turn off.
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
            // Becoming visible needs no action here; only the hidden case resets.
            true -> Unit
            else -> {
                // Clearing the tracker on every hidden report means items seen again after the
                // screen returns are counted as new impressions.
                viewModel.impressionTracker.reset()
            }
        }
    }
}

private class MyStuffUpdater(private val viewModel: WelraRoViewModel) {
    suspend operator fun invoke(myStuff: Map<TrackableItem.Id, Boolean>) = viewModel.updateState(withMyStuff(myStuff))

    /**
     * Returns a transform rather than a state, so updateState applies it to whatever state is
     * current when the update runs.
     */
    private fun withMyStuff(myStuff: Map<TrackableItem.Id, Boolean>): WelraRoUiState.() -> WelraRoUiState = {
        copy(
            collection = collection.map(withMyStuffRow(myStuff)),
        )
    }

    private fun withMyStuffRow(myStuff: Map<TrackableItem.Id, Boolean>): WelraRoCollectionUiModel.() -> WelraRoCollectionUiModel = {
        copy(
            tiles = myStuffTilesFlow(this, myStuff),
        )
    }
}

class MyStuffFlatMapLatest(private val viewModel: WelraRoViewModel) : suspend FlowCollector<TileUiModel<*>>.(WelraRoCollectionUiModel) -> Unit {
    override suspend fun invoke(collector: FlowCollector<TileUiModel<*>>, collection: WelraRoCollectionUiModel) {
        // emitAll forwards every tile from the factory flow; when used as a flatMapLatest
        // transform, a new collection cancels the previous tile flow.
        collector.emitAll(viewModel.tileFlowFactory(collection))
    }
}

private class CastStateUpdater(private val viewModel: WelraRoViewModel) {
    suspend operator fun invoke(state: ConnectionState) = viewModel.updateState(withCastState(state))

    /**
     * The cast connection state is converted before being stored, so the UI state holds the
     * converted form, not the raw cast value.
     */
    private fun withCastState(state: ConnectionState): WelraRoUiState.() -> WelraRoUiState = {
        copy(connectionState = state.toConnectionState())
    }
}
