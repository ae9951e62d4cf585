/*
 * Immutable pair of a visibility flag and nullable availability text.
 */
package com.selnelix.corecomponents.view.widget.cyviza

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class CyviZaUiModel(
    val isVisible: Boolean,
    val availabilityInfo: String?
)
