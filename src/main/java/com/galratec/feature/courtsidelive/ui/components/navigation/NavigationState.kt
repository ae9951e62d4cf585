/*
 * Holds navigation items and the current index, defaulting to empty and zero; nothing here checks
 * the range.
 */
package com.galratec.feature.courtsidelive.ui.components.navigation

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class NavigationState(
    val items: List<NavigationItem> = emptyList(),
    val currentIndex: Int = 0,
)
