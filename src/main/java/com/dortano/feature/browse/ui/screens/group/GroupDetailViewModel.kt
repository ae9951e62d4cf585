package com.dortano.feature.browse.ui.screens.group

import cast.ReceiverStatus
import castbutton.ConnectionState
import castbutton.toConnectionState
import com.dortano.analytics.usertracking.AnalyticsEvent
import com.dortano.ui.arch.DataState
import app.collections.group.GroupUiModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import navigation.LocationEvent

private fun GroupDetailUiState.clearPageState() =
    copy(isRefreshing = false)

/**
 * Loads the page and then leaves isRefreshing false in every outcome.
 */
private suspend fun GroupDetailViewModel.refreshAndStopRefreshing(pageId: String) {
    try {
        loadPage(pageId)
    } finally {
        // The refresh indicator is cleared whether loading succeeds, fails or is cancelled.
        updateState { it.clearPageState() }
    }
}

private class ContentStateFlow(
    val source: Flow<GroupDetailUiState>
) : Flow<DataState<GroupDetailUiState.Content>> by source
        .mapNotNull({ it.group })

/**
 * States whose group has no value, or whose value has no uiModel, are dropped rather than emitted
 * as null.
 */
private class MappedItemFlow(private val source: Flow<GroupDetailUiState>) :
    Flow<GroupUiModel> by source
        .mapNotNull({ it.group.value?.uiModel })

/**
 * Passes on only states where isComplete() holds, so loading or partial states never reach
 * collectors; each passing state is re-emitted unchanged.
 */
private class VisibleStateFlow(
    val source: Flow<DataState<GroupDetailUiState.Content>>
) : Flow<DataState<GroupDetailUiState.Content>> by source
        .filter({ it.isComplete })

/**
 * Each emitted group sends two events, a section event and then a location event, both keyed by
 * the group title; a null title is sent as an empty string.
 */
private class ItemTrackingCollector(
    private val viewModel: GroupDetailViewModel
) : FlowCollector<GroupUiModel> {
    override suspend fun emit(value: GroupUiModel) {
        viewModel.userTracking.track(AnalyticsEvent.BrowseSectionEvent(value.title.orEmpty()))
        viewModel.analyticsLocationTracker.track(LocationEvent(value.title.orEmpty()))
    }
}

private class EnabledStateCollector(
    private val viewModel: GroupDetailViewModel
) : FlowCollector<Boolean> {
    override suspend fun emit(enabled: Boolean) {
        onEnabledChanged(enabled)
    }

    /**
     * Only a false value has an effect, resetting sponsor tracking; true is ignored, so repeated
     * true values do nothing.
     */
    private fun onEnabledChanged(enabled: Boolean) {
        if (!enabled) {
            viewModel.sponsorTrackingHandler.reset()
        }
    }
}

private object ItemIdSelector : (GroupUiModel) -> GroupUiModel.GroupId {
    override fun invoke(item: GroupUiModel) = getId(item)

    fun getId(item: GroupUiModel) = item.id
}

private class CastStateFlow(
    val source: Flow<ReceiverStatus>
) : Flow<ConnectionState> by source
        .map({ it.toConnectionState() })
