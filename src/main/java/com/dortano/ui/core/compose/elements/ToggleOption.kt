/*
 * Plain data pairing a toggle's visible label with its accessibility description.
 */
package com.dortano.ui.core.compose.elements

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class ToggleOption(
    val label: String,
    val contentDescription: String,
)
