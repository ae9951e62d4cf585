/*
 * Renders a read-only dropdown field that shows a selected schedule filter option and reports the
 * user's choice to the caller through onOptionSelection. pickerField keeps only the expanded flag
 * as local state. The selection arrives as selectedOption, so the shown text changes only when the
 * caller passes the new value back in. The text field anchors an exposed dropdown menu. Picking a
 * menu item passes that option upward and closes the menu, while the trailing cancel icon and an
 * invisible accessibility clear button close it and pass null instead. The private helpers supply
 * the animated label, the arrow-or-cancel icon, the field colors and the clear button.
 */
package app.schedule

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.text.lerp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.dortano.ui.core.compose.LocalAccessibilityState
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import drawableres.DrawableResourceIds
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import responsive.grid.getWindowWidthSizeClass

/**
 * Choosing an item or dismissing the menu clears focus before collapsing it. Clearing through the
 * cancel icon or the clear button passes null to onOptionSelection.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun pickerField(
    labelText: String,
    options: List<ScheduleFilterOption>,
    onOptionSelection: (ScheduleFilterOption?) -> Unit,
    modifier: Modifier = Modifier,
    selectedOption: ScheduleFilterOption? = null,
) {
    // expanded is remembered per call site and starts closed. It is the only state held here, so
    // the displayed text depends on selectedOption alone.
    var expanded by remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current
    // The box height and the clear button size both use this value, so the invisible button covers
    // the field's full height at its trailing end.
    val textFieldHeight = 52.dp

    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { newExpanded ->
            expanded = newExpanded
        },
        modifier = modifier
            .height(textFieldHeight)
            .run {
                // Outside the Expanded width class, the caller's modifier decides the width. In
                // the Expanded class, the field is fixed at 326 dp.
                if (getWindowWidthSizeClass() != WindowWidthSizeClass.Expanded) {
                    this
                } else {
                    this.width(326.dp)
                }
            }
            .clip(RoundedCornerShape(8.dp)),
    ) {
        // The Box lets the clear button overlap the text field and align to its end.
        Box {
            TextField(
                value = selectedOption?.text.orEmpty(),
                onValueChange = { },
                readOnly = true,
                colors = textFieldColors(),
                textStyle = Theme.typography.body.copy(color = Color.Unspecified),
                label = {
                    pickerLabel(
                        labelText = labelText,
                        expanded = expanded,
                        selectedOption = selectedOption,
                    )
                },
                trailingIcon = {
                    trailingIcon(
                        selectedOption = selectedOption,
                        expanded = expanded,
                        onClick = {
                            focusManager.clearFocus()
                            expanded = false
                            onOptionSelection(null)
                        },
                    )
                },
                modifier = Modifier
                    .run {
                        // This replaces the field's merged semantics with a single dropdown node.
                        // For example, with label "Type" and option text "Meeting", a screen
                        // reader reads "Type, Meeting". With nothing selected, it reads "Type, "
                        // followed by an empty value.
                        clearAndSetSemantics {
                            role = Role.DropdownList
                            contentDescription = "$labelText, ${selectedOption?.text.orEmpty()}"
                        }
                    }
                    .onFocusChanged {
                        // Any focus change while the menu is closed drops focus, so the field does
                        // not keep focus once the menu is shut.
                        if (!expanded) {
                            focusManager.clearFocus()
                        }
                    }
                    .menuAnchor(
                        type = MenuAnchorType.PrimaryNotEditable,
                        enabled = true,
                    )
                    .fillMaxWidth(),
            )

            // The clear button is added only when LocalAccessibilityState.current is true and the
            // selected option has non-empty text. Unlike the trailing icon's handler, its callback
            // does not call focusManager.clearFocus.
            if (LocalAccessibilityState.current && !selectedOption?.text.isNullOrEmpty()) {
                clearTextButton(
                    onClick = {
                        expanded = false
                        onOptionSelection(null)
                    },
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .size(textFieldHeight),
                )
            }

            // Both callbacks clear focus before setting expanded to false. The option callback
            // then forwards the chosen, non-null option.
            dropdownMenu(
                expanded = expanded,
                onDismissRequest = {
                    focusManager.clearFocus()
                    expanded = false
                },
                onOptionSelection = { option ->
                    focusManager.clearFocus()
                    expanded = false
                    onOptionSelection(option)
                },
                options = options,
            )
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ExposedDropdownMenuBoxScope.dropdownMenu(
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    onOptionSelection: (ScheduleFilterOption) -> Unit,
    options: List<ScheduleFilterOption>,
    modifier: Modifier = Modifier,
) {
    // The ExposedDropdownMenuBoxScope receiver provides ExposedDropdownMenu and
    // exposedDropdownSize, which sizes the menu to the anchor field. The background alpha is
    // forced to 1f so the menu is opaque whatever alpha the theme color carries.
    ExposedDropdownMenu(
        expanded = expanded,
        onDismissRequest = onDismissRequest,
        modifier = modifier
            .background(
                color = Theme.colorScheme.input.edittextBackground.copy(alpha = 1f),
            )
            .exposedDropdownSize(),
    ) {
        // Items appear in the order of options, and an empty list gives a menu with no items. Each
        // click only passes the option along; closing the menu is left to the callback.
        options.forEach { option ->
            DropdownMenuItem(
                text = {
                    Text(
                        text = option.text,
                        modifier = Modifier.padding(start = 8.dp),
                        color = Theme.colorScheme.text.primary,
                    )
                },
                onClick = {
                    onOptionSelection(option)
                },
                modifier = Modifier
                    .background(
                        color = Theme.colorScheme.input.edittextBackground.copy(alpha = 1f),
                    ),
                contentPadding = PaddingValues(
                    all = 4.dp,
                ),
            )
        }
    }
}

@Composable
private fun pickerLabel(
    labelText: String,
    expanded: Boolean,
    selectedOption: ScheduleFilterOption?,
    modifier: Modifier = Modifier,
) {
    // The target is 0 while the menu is open or an option is selected, and 1 otherwise. The value
    // moves linearly over 200 ms.
    val fadeProgress by animateFloatAsState(
        targetValue = if (expanded || selectedOption != null) 0f else 1f,
        animationSpec = tween(durationMillis = 200, easing = LinearEasing),
        label = "",
    )
    // At progress 0, lerp yields the label style; at 1, it yields the body style. At 0.5, the text
    // size and other style values sit halfway between the two.
    val style = Theme.typography.label
    val baseStyle = Theme.typography.body
    // Blends between the two label styles while the label moves in or out
    val fadeStyle = lerp(style, baseStyle, fadeProgress)

    Text(
        text = labelText,
        modifier = modifier,
        color = Theme.colorScheme.input.placeholder,
        style = fadeStyle,
    )
}

/**
 * With no selected text, this shows an arrow. Otherwise it shows a clickable cancel icon that runs
 * onClick.
 */
@Composable
private fun trailingIcon(
    selectedOption: ScheduleFilterOption?,
    expanded: Boolean,
    onClick: () -> Unit,
) {
    // An option whose text is empty counts as no selection here, matching the clear button's
    // condition in pickerField.
    if (selectedOption?.text.isNullOrEmpty()) {
        // The arrow turns from 0 to 180 degrees as the menu opens and back again as it closes,
        // linearly over 200 ms.
        val rotation by animateFloatAsState(
            targetValue = if (expanded) 180f else 0f,
            animationSpec = tween(durationMillis = 200, easing = LinearEasing),
            label = "",
        )

        Image(
            painter = painterResource(DrawableResourceIds.arrowDownIcon),
            contentDescription = null,
            colorFilter = ColorFilter.tint(Theme.colorScheme.input.placeholder),
            modifier = Modifier.rotate(rotation),
        )
    } else {
        Icon(
            painter = painterResource(DrawableResourceIds.cancelIcon),
            contentDescription = "",
            modifier = Modifier
                .run {
                    // A click only runs onClick. In pickerField that callback clears focus, closes
                    // the menu and reports null.
                    clickable {
                        onClick()
                    }
                }
                .run {
                    semantics {
                        // Marks the icon as a button for accessibility services.
                        role = Role.Button
                    }
                },
            tint = Theme.colorScheme.input.placeholder,
        )
    }
}

@Composable
private fun textFieldColors(): TextFieldColors {
    // The indicator line is transparent in both states. The unfocused container uses the input
    // background at full alpha, while the focused container keeps the theme color's own alpha.
    return TextFieldDefaults.colors(
        focusedTextColor = Theme.colorScheme.input.textColor,
        unfocusedTextColor = Theme.colorScheme.text.primary,
        focusedContainerColor = Theme.colorScheme.input.edittextBackground,
        unfocusedContainerColor = Theme.colorScheme.input.edittextBackground.copy(alpha = 1f),
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent,
    )
}

// Invisible surface that exposes a clear action to accessibility services
@Composable
private fun clearTextButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The resolved clear-selection label becomes the button's content description.
    val clearLabel = formattedLabelComposable(
        LabelStringIds.clearSelection,
    )
    // zIndex 1 places the surface above the text field within the Box. The alpha 0 graphics layer
    // hides it visually while its semantics stay in the accessibility tree.
    Surface(
        modifier = modifier
            .zIndex(1f)
            .run {
                semantics {
                    contentDescription = clearLabel
                    // traversalIndex 0f sets this node's position relative to its siblings during
                    // screen reader traversal.
                    traversalIndex = 0f
                    this.onClick {
                        onClick()
                        // Returning true reports the click action as handled.
                        true
                    }
                }
            }
            .graphicsLayer {
                alpha = 0f
            },
    ) { }
}
