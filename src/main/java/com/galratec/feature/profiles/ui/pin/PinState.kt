/*
 * Groups three optional PinRowModel values, one each for the current, select and confirm PIN rows.
 */
package com.galratec.feature.profiles.ui.pin

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal data class PinState(
    val currentRowState: PinRowModel?,
    val selectRowState: PinRowModel?,
    val confirmRowsState: PinRowModel?,
)
