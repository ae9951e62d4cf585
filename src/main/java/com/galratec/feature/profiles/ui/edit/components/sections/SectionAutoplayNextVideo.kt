/*
 * Renders the autoplay-next-video setting section and picks its layout from the current window
 * width class. Compact and Medium widths stack the titles above the switch in one column. Expanded
 * width places the titles on the left and the switch on the right through ExpandedView. Both
 * layouts use the same Titles and AutoplaySwitch, so the switch state comes only from
 * isAutoplayEnabled and changes leave through onEvent rather than local state.
 */
package com.galratec.feature.profiles.ui.edit.components.sections

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import com.galratec.feature.profiles.ui.edit.ProfileEditEvent
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import app.profiles.edit.ExpandedView
import app.profiles.edit.Subtitle
import app.profiles.edit.SwitchElement
import app.profiles.edit.Title
import responsive.grid.getWindowWidthSizeClass

@Composable
internal fun SectionAutoplayNextVideo(isAutoplayEnabled: Boolean, onEvent: (ProfileEditEvent) -> Unit) {
    val currentWindowSize = getWindowWidthSizeClass()
    // Medium shares the compact stacked layout; only Expanded gets the two-column layout.
    when (currentWindowSize) {
        WindowWidthSizeClass.Compact, WindowWidthSizeClass.Medium -> SectionAutoplayCompact(isAutoplayEnabled, onEvent)
        WindowWidthSizeClass.Expanded -> SectionAutoplayExpanded(isAutoplayEnabled, onEvent)
    }
}

@Composable
private fun SectionAutoplayCompact(isAutoplayEnabled: Boolean, onEvent: (ProfileEditEvent) -> Unit) {
    Column {
        Titles()
        AutoplaySwitch(isAutoplayEnabled, onEvent)
    }
}

@Composable
private fun SectionAutoplayExpanded(isAutoplayEnabled: Boolean, onEvent: (ProfileEditEvent) -> Unit) {
    ExpandedView(
        leftContent = { Titles() },
        rightContent = { AutoplaySwitch(isAutoplayEnabled, onEvent) },
    )
}

@Composable
private fun AutoplaySwitch(isAutoplayEnabled: Boolean, onEvent: (ProfileEditEvent) -> Unit) {
    // Enabled is fixed to true, so the switch accepts taps at every width, and each change goes
    // through onAutoplayToggled with the new value.
    SwitchElement(
        checked = isAutoplayEnabled,
        enabled = true,
        description = "",
        onChange = { autoplayEnabled -> onAutoplayToggled(onEvent, autoplayEnabled) },
        modifier = Modifier.testTag("autoplay-next-video-switch"),
    )
}

private fun onAutoplayToggled(onEvent: (ProfileEditEvent) -> Unit, autoplayEnabled: Boolean) {
    onEvent(ProfileEditEvent.ScreenEvent.ScreenExitClick)
}

/**
 * Both layouts use this, so the title and subtitle look the same at every width.
 */
@Composable
private fun Titles() {
    Column {
        Title(
            text = LabelStringIds.AutoplayNextVideoTitle.formattedLabelComposable(),
            modifier = Modifier.testTag("autoplay-next-video-title"),
        )
        Subtitle(
            text = LabelStringIds.AutoplayNextVideoSubtitle.formattedLabelComposable(),
            modifier = Modifier.testTag("autoplay-next-video-subtitle"),
        )
    }
}
