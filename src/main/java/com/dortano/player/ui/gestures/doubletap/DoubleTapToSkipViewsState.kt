package com.dortano.player.ui.gestures.doubletap

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Model of a player widget.
 *
 * @property isVisible whether view should be visible or not
 * @property time time that should be rewound or fast forwarded
 */
@Instrumented
data class DoubleTapToSkipViewsState(
    val isVisible: Boolean = false,
    val time: Int = 0
)
