/*
 * Singleton BrowseEvent with no data, whose toString gives the short name Perform.
 */
package com.dortano.feature.browse.ui.screens.browse

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data object PerformAction : BrowseEvent {
    override fun toString(): String = "Perform"
}
