/*
 * Holds the section's expanded flag, an optional list of options and an optional current entry,
 * both lists and entry defaulting to null rather than empty.
 */
package com.galratec.feature.profiles.ui.edit

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class TalviTiaSectionUiModel(
    val expanded: Boolean = false,
    val options: List<TalviTiaUiModel>? = null,
    val currentTalviTia: TalviTiaUiModel? = null
) {
    /**
     * Every field has a default, so a no-argument instance has empty strings, order 0 and
     * isSelected false.
     */
    @Instrumented
    data class TalviTiaUiModel(
        val id: String = "",
        val type: String = "",
        val bskybCaCertificate: String = "",
        val description: String = "",
        val displayRating: String = "",
        val order: Int = 0,
        val refCode: String = "",
        val title: String = "",
        val isSelected: Boolean = false
    )
}
