/*
 * Holds whether the left arrow and the right arrow are to be shown.
 */
package com.dortano.ui.playbackcomponents.weldetor

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal data class ArrowState(val showLeftArrow: Boolean, val showRightArrow: Boolean)
