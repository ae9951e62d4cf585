/*
 * Declares a flow use case that emits Results snapshots with nullable time and duration values, an
 * optional buffer window and a pre-show slate flag.
 */
package com.dortano.player.usecase.sle

import core.usecase.FlowUseCase

public interface SleResultsFlow : FlowUseCase<SleResultsFlow.Results> {

    public data class Results(
        val currentTime: Long?,
        val duration: Long?,
        val bufferWindow: BufferWindow?,
        val isPreShowSlate: Boolean
    ) {
        /**
         * Only streamStartTimeMillis may be null once a window is present.
         */
        public data class BufferWindow(
            val start: Long,
            val end: Long,
            val offset: Long,
            val streamStartTimeMillis: Long?,
            val showControls: Boolean
        )
    }

}
