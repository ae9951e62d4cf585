/*
 * Describes one button to render: label, click action, enabled flag defaulting to true,
 * primary-or-not style and modifier.
 */
package app.profiles.edit

import androidx.compose.ui.Modifier

data class ButtonState(
    val text: String,
    val onClick: () -> Unit,
    val isEnabled: Boolean = true,
    val isPrimaryStyle: Boolean,
    val modifier: Modifier = Modifier,
)
