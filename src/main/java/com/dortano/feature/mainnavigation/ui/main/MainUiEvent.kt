/*
 * Lists the inputs the main screen reports: tab taps, profile tab taps, a section finishing
 * loading, window size changes, and Idle, which carries no data.
 */
package com.dortano.feature.mainnavigation.ui.main

import com.galratec.feature.profiles.ui.legacy.ProfileAvatarView
import com.dortano.ui.arch.UiEvent
import sections.ContentSection

sealed interface MainUiEvent : UiEvent {
    object Idle : MainUiEvent
    data class TabClicked(val section: ContentSection, val position: Int) : MainUiEvent
    data class ProfileTabClicked(val profileAvatarView: ProfileAvatarView?) : MainUiEvent
    data class ScreenLoaded(val section: ContentSection) : MainUiEvent
    data class WindowSizeChanged(val isCompact: Boolean) : MainUiEvent
}
