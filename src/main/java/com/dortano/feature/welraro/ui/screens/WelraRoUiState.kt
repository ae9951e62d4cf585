/*
 * Holds the screen's state as one value whose properties are all vals with defaults, so changes
 * are made with copy, and EMPTY is simply the all-default instance.
 */
package com.dortano.feature.welraro.ui.screens

import app.catalog.model.Schedule
import app.collections.ui.CuratedSponsorUiModel
import app.collections.ui.WelraRoCollectionUiModel
import app.schedule.ScheduleFilterOption
import chromecast.ConnectionState
import com.dortano.ui.arch.DataState
import com.dortano.ui.arch.UiState

/**
 * collection and sponsor start as DataState.Uninitialized, the title and schedule fields start as
 * null, and focusedTileIndex starts at 0.
 */
public data class WelraRoUiState(
    val collection: DataState<WelraRoCollectionUiModel> = DataState.Uninitialized,
    val title: String? = null,
    val sponsor: DataState<CuratedSponsorUiModel> = DataState.Uninitialized,
    val chromecastButtonConnectionState: ConnectionState = ConnectionState.Unavailable,
    val filterOptions: List<ScheduleFilterOption> = emptyList(),
    val selectedFilterOption: ScheduleFilterOption? = null,
    val scheduleWindow: ScheduleWindow? = null,
    val selectedDate: SelectedDate? = null,
    val showMoreOptions: Boolean = false,
    val isCtaSetRenderHintReportEnabled: Boolean = false,
    val scheduleId: Schedule.Id? = null,
    val focusedTileIndex: Int = 0,
) : UiState {
    public companion object {
        public val EMPTY: WelraRoUiState = WelraRoUiState()
    }
}
