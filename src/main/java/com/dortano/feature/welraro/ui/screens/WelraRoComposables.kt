/*
 * Holds composable lambdas for the WelraRo screen. One draws a fixed 72dp vertical gap. The other
 * renders WelraRoScreen with hard-coded state: a failed collection load, an uninitialized sponsor,
 * an unavailable cast connection, and three filter options with none selected.
 */
package com.dortano.feature.welraro.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import chromecast.ConnectionState
import com.dortano.ui.arch.DataState
import app.schedule.ScheduleFilterOption

object WelraRoComposables {

    val spacerLambda: @Composable () -> Unit = {
        Spacer(modifier = Modifier.height(72.dp))
    }

    private val filterChipsLambda: @Composable () -> Unit = {
        WelraRoScreen(
            state = WelraRoUiState(
                collection = DataState.Failure(Throwable("error")),
                sponsor = DataState.Uninitialized,
                chromecastButtonConnectionState = ConnectionState.Unavailable,
                filterOptions = listOf(
                    ScheduleFilterOption("id1", "Filter 1"),
                    ScheduleFilterOption("id1", "Filter 2"),
                    ScheduleFilterOption("id1", "Filter 3")
                ),
                selectedFilterOption = null
            ),
            onEvent = ::onFilterChange
        )
    }

    /**
     * Matches the onEvent parameter type, so it can be passed as a function reference. Every event
     * is ignored.
     */
    private fun onFilterChange(event: WelraRoEvent) {
        // no-op
    }
}
