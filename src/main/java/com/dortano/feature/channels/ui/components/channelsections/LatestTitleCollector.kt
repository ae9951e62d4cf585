/*
 * Final step of the title pipeline. Each section id it receives is sent as SectionScroll through
 * whatever onEvent the State currently holds.
 */
package com.dortano.feature.channels.ui.components.channelsections

import androidx.compose.runtime.State
import app.ui.events.ViewEvent
import kotlinx.coroutines.flow.FlowCollector

internal class LatestTitleCollector(
    private val latestOnEvent: State<(ViewEvent) -> Unit>,
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        latestOnEvent.value(ViewEvent.SectionScroll(value))
    }
}
