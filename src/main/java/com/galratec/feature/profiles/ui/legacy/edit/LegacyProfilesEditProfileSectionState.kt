/*
 * Immutable state for an edit-profile section: an optional title and avatar, a list of settings
 * items that is empty by default, and a full-screen loading flag that is off by default.
 */
package com.galratec.feature.profiles.ui.legacy.edit

import app.ui.background.ProfileSettingsItem
import com.galratec.feature.profiles.ui.legacy.model.AvatarModel
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class LegacyProfilesEditProfileSectionState(
    val title: String? = null,
    val avatar: AvatarModel? = null,
    val sections: List<ProfileSettingsItem> = listOf(),
    val showFullScreenLoad: Boolean = false,
)
