/*
 * Holds edit-profile sections in three separate lists that all default to empty, so a default
 * instance contains no sections.
 */
package com.galratec.feature.profiles.ui.edit

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class SectionsUiModel(
    val mainSections: List<EditProfileSection> = listOf(),
    val autoplaySections: List<EditProfileSection> = listOf(),
    val dataCaptureSections: List<EditProfileSection> = listOf(),
)
