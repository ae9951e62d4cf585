/*
 * Bundles the program bar, sub-navigation and channel section states into one UiState. Each
 * defaults to its own no-argument instance.
 */
package com.dortano.feature.channels.ui.components.lorberio

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.channels.ui.components.channelsections.ChannelSectionsState
import com.dortano.feature.channels.ui.components.programbar.ProgramBarState
import com.dortano.feature.channels.ui.components.subnav.SubNavState
import com.dortano.ui.arch.UiState

@Instrumented
internal data class LorbeRioState(
    val programBarState: ProgramBarState = ProgramBarState(),
    val subNavState: SubNavState = SubNavState(),
    val channelSectionsState: ChannelSectionsState = ChannelSectionsState(),
) : UiState {
    companion object {
        /**
         * DEFAULT is created once and shared. As a data class with only defaulted properties, it
         * equals any fresh LorbeRioState().
         */
        val DEFAULT = LorbeRioState()
    }
}
