/*
 * Draws a read-only selector that looks like a filled text field and opens a menu of string
 * options when tapped. A single remembered expanded flag drives it: clicking the field sets it,
 * and picking an item or dismissing the menu clears it. The same flag also switches the field's
 * background and the colour of the selected text. The chosen value is not stored here; the caller
 * passes selectedOption back in and receives picks through onSelectOption. The private
 * selectedText and label helpers fill the decoration box's slots.
 */
package app.profiles.edit

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galratec.feature.profiles.ui.edit.sectionSpacing
import com.dortano.ui.design.Theme

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun Dropdown(
    selectedOption: String,
    options: List<String>,
    onSelectOption: (String) -> Unit,
    labelText: String,
    modifier: Modifier = Modifier
) {
    // DecorationBox requires an interaction source, and remembering it keeps one instance across
    // recompositions. The focused and unfocused colours below are set to the same values, so the
    // field looks the same whatever state this source reports.
    val interactionSource = remember {
        MutableInteractionSource()
    }

    // Menu open state for this call site. It uses remember rather than rememberSaveable, so an
    // open menu is not restored after a configuration change.
    var expanded by remember { mutableStateOf(false) }

    Box(modifier = modifier.padding(top = sectionSpacing)) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(42.dp)
                .background(
                    color = if (expanded) {
                        Color.Unspecified
                    } else {
                        Theme.colorScheme.background.card
                    },
                    shape = RoundedCornerShape(DROP_DOWN_RADIUS.dp)
                )
                .clickable { expanded = true },
        ) {
            // DecorationBox gives the filled text-field look, with label placement, padding and
            // the trailing arrow, around content that is plain Text. Nothing can be typed. Value
            // is passed so the box can tell an empty field from a filled one when it places the
            // label.
            TextFieldDefaults.DecorationBox(
                enabled = true,
                singleLine = true,
                visualTransformation = VisualTransformation.None,
                interactionSource = interactionSource,
                value = selectedOption,
                innerTextField = { selectedText(selectedOption, expanded) },
                label = { label(selectedOption, labelText) },
                colors = TextFieldDefaults.colors().copy(
                    focusedTextColor = Theme.colorScheme.accent.primary,
                    unfocusedTextColor = Theme.colorScheme.accent.primary,
                    focusedContainerColor = Color.Transparent,
                    unfocusedContainerColor = Color.Transparent,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    focusedLabelColor = Theme.colorScheme.text.secondary,
                    unfocusedLabelColor = Theme.colorScheme.text.secondary,
                ),
                contentPadding = PaddingValues(start = 8.dp, top = 2.dp, end = 8.dp, bottom = 6.dp),
                trailingIcon = { Icon(Icons.Filled.ArrowDropDown, contentDescription = null) }
            )
        }

        // The menu is anchored to the outer box, below the field
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier.background(Theme.colorScheme.background.card)
        ) {
            // Adds one item per entry, in list order. Duplicate strings show as separate rows, and
            // an empty list opens an empty menu.
            options.forEach { option ->
                DropdownMenuItem(
                    modifier = Modifier.testTag(DROP_DOWN_ITEM),
                    text = {
                        Text(
                            option,
                            color = Theme.colorScheme.text.primary,
                            style = Theme.typography.bodyM
                        )
                    },
                    onClick = {
                        onSelectOption(option)
                        expanded = false
                    }
                )
            }
        }
    }
}

/**
 * Fills the decoration box's inner text slot across the full width. It uses the accent colour
 * while the menu is open and the primary text colour otherwise.
 */
@Composable
private fun selectedText(text: String, expanded: Boolean) = Text(
    text,
    modifier = Modifier
        .fillMaxWidth()
        .testTag(DROP_DOWN_SELECTED_TEXT),
    color = if (expanded) {
        Theme.colorScheme.accent.primary
    } else {
        Theme.colorScheme.text.primary
    },
    style = Theme.typography.bodyM,
)

/**
 * Shrinks the label to bodyS once a value is selected and uses bodyM while selectedText is empty.
 * Both styles force lineHeight to 0.sp.
 */
@Composable
private fun label(selectedText: String, labelText: String) = Text(
    labelText,
    color = Theme.colorScheme.text.secondary,
    maxLines = 1,
    style = if (selectedText.isNotEmpty()) {
        Theme.typography.bodyS.copy(lineHeight = 0.sp)
    } else {
        Theme.typography.bodyM.copy(lineHeight = 0.sp)
    },
)

const val DROP_DOWN_RADIUS = 5
/**
 * Test tags set on the shown value and on every menu item.
 */
const val DROP_DOWN_SELECTED_TEXT = "dropdown-selected-text"
const val DROP_DOWN_ITEM = "dropdown-item"
