/*
 * Shows a read-only text field whose value is picked from a dropdown list of strings. A local
 * expanded flag controls the menu. Pressing the field, tapping the trailing arrow, or a caller
 * request via shouldExpand while the field is focused sets it true. Dismissing the menu or
 * choosing an item sets it false. A chosen item goes out through onTextChange, and onExpandHandled
 * signals that a requested expansion took effect.
 */
package com.dortano.feature.auth.ui.datacapture.compose.components

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.dortano.ui.design.Theme
import auth.ui.components.AuthenticationTextField

@Composable
internal fun DropDownTextField(
    modifier: Modifier = Modifier,
    text: String,
    onTextChange: (String) -> Unit,
    @StringRes labelRes: Int,
    items: List<String> = emptyList(),
    shouldExpand: Boolean = false,
    onExpandHandled: () -> Unit = { },
) {
    val expanded = remember { mutableStateOf(false) }
    // One interaction source is shared with the text field so its focus and press state can be
    // observed here.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused = interactionSource.collectIsFocusedAsState()
    val clicked = interactionSource.collectIsPressedAsState()

    // Pressing the field opens the menu.
    if (clicked.value) {
        // This only ever sets true, so releasing the press leaves the menu open.
        expanded.value = true
    }

    // Keyed on both values so a request made while unfocused waits. For example, shouldExpand true
    // and unfocused does nothing; gaining focus reruns this and opens the menu.
    LaunchedEffect(shouldExpand, isFocused.value) {
        if (shouldExpand && isFocused.value) {
            expanded.value = true
        }
    }

    // shouldExpand is read when the effect launches, so opening by press with no pending request
    // skips the callback.
    LaunchedEffect(expanded.value) {
        if (expanded.value && shouldExpand) {
            onExpandHandled()
        }
    }

    Box(
        modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // With readOnly, typing is blocked and values arrive through menu selection.
        AuthenticationTextField(
            text = text,
            onTextChange = { onTextChange(it) },
            labelRes = labelRes,
            trailingIcon = {
                IconButton({
                    expanded.value = true
                }) {
                    Icon(Icons.Default.ArrowDropDown, "")
                }
            },
            interactionSource = interactionSource,
            readOnly = true,
        )

        DropdownMenu(
            expanded = expanded.value,
            onDismissRequest = { expanded.value = false },
            modifier = Modifier
                .background(Theme.colorScheme.elevation.pickerContainerColor),
        ) {
            // Every item carries the same test tag.
            items.forEachIndexed { _, item ->
                DropdownMenuItem(
                    text = {
                        Text(
                            text = item,
                            color = Theme.colorScheme.text.primary,
                        )
                    },
                    onClick = {
                        onTextChange(item)
                        expanded.value = false
                    },
                    modifier = Modifier
                        .testTag("drop-down-text-field"),
                )
            }
        }
    }
}
