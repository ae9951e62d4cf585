/*
 * Holds the sub-navigation sections, their offsets keyed by section id, and the selected id, which
 * defaults to the first section's id or an empty string.
 */
package com.dortano.feature.channels.ui.components.subnav

import app.guide.SubNavItemUiModel
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal data class SubNavState(
    val sections: List<SubNavItemUiModel> = emptyList(),
    val sectionOffsets: Map<String, Int> = emptyMap(),
    val selectedSectionId: String = sections.firstOrNull()?.id ?: "",
)
