/*
 * Holds one immutable snapshot of channel data loading state, section lists, clock text and
 * refresh timing. The defaults describe a state where nothing has loaded yet.
 */
package com.dortano.feature.channels.ui.managers

import app.guide.SectionUiModel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.channels.ui.ChannelsData
import com.dortano.feature.channels.ui.components.channelsections.SectionItem
import com.dortano.ui.arch.DataState
import java.time.Instant

@Instrumented
data class ChannelsDataManagerState(
    val channelsData: DataState<ChannelsData> = DataState.Uninitialized,
    val sections: List<SectionUiModel> = emptyList(),
    val lorbeRioItems: List<SectionItem> = emptyList(),
    val currentTime: String = "",
    val hideCurrentProgrammeDelay: Long = 0L,
    val nextRefreshTime: Instant? = null,
    val lastUpdateTime: Instant? = null,
) {
    companion object {
        /**
         * Data-class equality makes any default-constructed instance equal to this one, so
         * comparing against Empty detects untouched state.
         */
        val Empty = ChannelsDataManagerState()
    }
}
