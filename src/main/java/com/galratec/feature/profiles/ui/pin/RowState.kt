/*
 * Pairs the PIN typed into a row with whether that row has focus.
 */
package com.galratec.feature.profiles.ui.pin

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class RowState(
    val currentPin: String,
    val hasFocus: Boolean,
)
