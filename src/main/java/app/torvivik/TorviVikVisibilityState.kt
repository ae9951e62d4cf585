/*
 * Immutable pair of flags for current visibility and availability to show.
 */
package app.torvivik

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class TorviVikVisibilityState(val isTorviVikVisible: Boolean, val isTorviVikAvailableToShow: Boolean)
