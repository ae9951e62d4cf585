/*
 * Immutable state for a program bar: the channel and program it shows, whether it is visible, and
 * its auto-dismiss settings.
 */
package com.dortano.feature.channels.ui.components.programbar

import app.guide.ChannelUiModel
import app.guide.ProgramUiModel
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Every field has a default, so ProgramBarState() is a visible, auto-dismissing bar with nothing
 * selected and zero delay.
 */
@Instrumented
data class ProgramBarState(val channel: ChannelUiModel? = null,
                           val selectedProgram: ProgramUiModel? = null,
                           val isVisible: Boolean = true,
                           val autoDismissEnabled: Boolean = true,
                           val hideCurrentProgrammeChannelsDelay: Long = 0L,
)
