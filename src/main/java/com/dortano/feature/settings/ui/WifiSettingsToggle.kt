/*
 * Renders one settings toggle row with a title, a switch and an optional footer, and reports each
 * change as a SetWifiOnlyPlayback event. The checked value lives in local remembered state, and
 * both the row's toggleable modifier and the Switch call the same onToggle lambda, which updates
 * that state and then sends the event.
 */
package com.dortano.feature.settings.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.settings3.SettingsItem
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.ui.design.Theme

@Composable
internal fun WifiSettingsToggle(
    settingsItem: SettingsItem.SettingsToggleModel,
    onEvent: (SettingsScreenEvent) -> Unit
) {
    // The switch state is seeded once from the item and kept locally, so a later change to
    // settingsItem.isEnabled does not reset it while this composable stays in the composition.
    val checkedState = remember { mutableStateOf(settingsItem.isEnabled) }

    // Remembered without keys, so this lambda keeps the onEvent captured on first composition; an
    // onEvent passed on a later recomposition is not used.
    val onToggle = remember {
        { checked: Boolean ->
            checkedState.value = checked
            // The local state is set before the event is sent, so the switch shows the new value
            // at once, whatever handles the event.
            onEvent(SettingsScreenEvent.SetWifiOnlyPlayback(checked))
        }
    }

    Column(modifier = Modifier
        .background(Theme.colorScheme.elevation.containerColor)) {
        // Making the whole row toggleable lets a tap on the title flip the switch too, and
        // Role.Switch has it announced as a switch.
        Row(
            modifier = Modifier
                .toggleable(
                    value = checkedState.value,
                    role = Role.Switch,
                    onValueChange = onToggle,
                )
                .padding(horizontal = 15.dp)
        ) {
            Text(
                text = settingsItem.title,
                color = Color.Black,
                style = Theme.typography.bodyLarge,
                modifier = Modifier
                    .weight(1f)
                    .align(Alignment.CenterVertically)
            )
            // The checked track uses the theme colour at full opacity, while the unchecked track
            // reuses the unchecked thumb colour at 10% alpha.
            Switch(
                checked = checkedState.value,
                onCheckedChange = onToggle,
                modifier = Modifier
                    .align(Alignment.Top)
                    .semantics { Role.Switch },
                colors = SwitchDefaults.colors().copy(
                    checkedThumbColor = Theme.colorScheme.elevation.containerColor,
                    checkedTrackColor = Theme.colorScheme.toggle.checkedTrackColor.copy(alpha = 1f),
                    uncheckedThumbColor = Theme.colorScheme.toggle.uncheckedThumbColor,
                    uncheckedTrackColor = Theme.colorScheme.toggle.uncheckedThumbColor.copy(alpha = 0.1f),
                )
            )
        }
        // The footer is shown only when it is non-null and isNotNullOrEmpty holds, so an empty
        // footer adds neither text nor padding.
        settingsItem.footer?.takeIf { it.isNotNullOrEmpty() }?.let {
            Text(
                text = it,
                color = Theme.colorScheme.text.secondary,
                style = Theme.typography.bodySmall,
                modifier = Modifier
                    .padding(start = 16.dp, top = 5.dp, end = 16.dp)
            )
        }
    }
}
