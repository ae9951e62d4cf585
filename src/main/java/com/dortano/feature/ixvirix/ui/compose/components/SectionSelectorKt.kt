/*
 * Shows a control for switching between sections of a screen, picked by the IxviRixLayout variant:
 * a two-option toggle, a button group, a tab row, or just an 18dp spacer when there is no
 * selector. In every variant a section is identified by its title string. The current title
 * decides what looks selected, and the title of the chosen option is what goes to the callback.
 * The caller owns the current section and must pass the new value back in for the selection to
 * change.
 */
package com.dortano.feature.ixvirix.ui.compose.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dortano.feature.ixvirix.ui.IxviRixLayout
import com.dortano.feature.ixvirix.ui.SectionItem
import com.dortano.ui.core.compose.elements.BottomSheetButtonGroup
import com.dortano.ui.core.compose.elements.BottomSheetItem
import com.dortano.ui.core.compose.elements.ToggleOption
import com.dortano.ui.core.compose.elements.ToggleOptions
import com.dortano.ui.core.compose.elements.labeledToggle
import com.dortano.ui.labels.formattedLabelComposable
import com.dortano.ui.labels.LabelStringIds
import app.ixvirix.compose.IxviRixDimensions
import responsive.responsiveValue

/**
 * The compact flag is read only by the Tabs branch. Toggle and Buttons ignore it, and None ignores
 * both the flag and the modifier.
 */
@Composable
internal fun SectionSelector(
    sectionSelector: IxviRixLayout,
    currentSection: String,
    modifier: Modifier = Modifier,
    compact: Boolean = false,
    callback: (String) -> Unit,
) {
    when (sectionSelector) {
        is IxviRixLayout.Toggle -> CreateToggleSection(
            sectionSelector.left,
            sectionSelector.right,
            currentSection,
            modifier,
            callback = callback
        )
        is IxviRixLayout.Buttons -> CreateButtonSection(
            sectionSelector.sections,
            currentSection,
            modifier,
            callback = callback
        )
        is IxviRixLayout.Tabs -> {
            // Compact keeps the medium gap above the tabs but drops the one below; otherwise the
            // gap is applied both above and below.
            val modifierCompact = if (compact) {
                modifier.padding(top = IxviRixDimensions.gapMedium)
            } else {
                modifier.padding(vertical = IxviRixDimensions.gapMedium)
            }
            SectionTabSelector(
                modifierCompact,
                sectionSelector.sections,
                currentSection,
                callback,
                // Value picked per screen size
                responsiveValue(24.dp, 0.dp)
            )
        }
        is IxviRixLayout.None -> Spacer(Modifier.height(18.dp))
    }
}
/**
 * The left option is always built from selected and the right from unSelected, whatever
 * currentSection is. Each option's content description swaps the two titles so that it names
 * itself as the selected plan and the other as the unselected one.
 */
@Composable
private fun CreateToggleSection(
    selected: SectionItem,
    unSelected: SectionItem,
    currentSection: String,
    modifier: Modifier = Modifier,
    callback: ((String) -> Unit)? = null
) {
    val options = ToggleOptions(
        left = ToggleOption(
            label = selected.title,
            contentDescription =
            LabelStringIds.PlanToggleDescription.formattedLabelComposable(
                "SELECTED_PLAN" to selected.title,
                "UNSELECTED_PLAN" to unSelected.title
            ),
        ),
        right = ToggleOption(
            label = unSelected.title,
            contentDescription =
            LabelStringIds.PlanToggleDescription.formattedLabelComposable(
                "SELECTED_PLAN" to unSelected.title,
                "UNSELECTED_PLAN" to selected.title
            ),
        )
    )
    Column(
        modifier = modifier
            .padding(horizontal = 24.dp, vertical = IxviRixDimensions.toggleSpacing),
        horizontalAlignment = Alignment.Start
    ) {
        // Only the left label is compared. Any other value, including an empty or unknown title,
        // shows the right option as selected: with titles "A" and "B", a currentSection of "C"
        // highlights "B".
        val toggleState =
            if (currentSection == options.left.label) {
                options.left
            } else {
                options.right
            }

        // Toggling reports the tapped option's label, which is its section title. With a null
        // callback the toggle changes nothing outside this function.
        labeledToggle(
            options = options,
            selected = toggleState,
            onToggle = { value ->
                callback?.invoke(value.label)
            }
        )
    }
}

@Composable
private fun CreateButtonSection(
    list: List<SectionItem>,
    currentSection: String,
    modifier: Modifier = Modifier,
    callback: ((String) -> Unit)? = null
) {
    // Each button carries only the section title, so that title is what comes back through the
    // callback.
    val items = list.map {
        BottomSheetItem(
            label = it.title
        )
    }
    // The modifier order matters here: the vertical padding sits outside the width rule, and the
    // horizontal padding is applied inside it, so it eats into the full or fixed width.
    Column(
        modifier = modifier
            .padding(
                top = IxviRixDimensions.ctaHeight,
                bottom = IxviRixDimensions.itemSpacing
            )
            .then(
                // Full width or fixed width, depending on screen size
                responsiveValue(
                    Modifier.fillMaxWidth(),
                    Modifier.width(IxviRixDimensions.imageHeight)
                )
            )
            .padding(horizontal = IxviRixDimensions.sectionSpacing)
    ) {
        // The tapped item's label is its section title, and that string is what the callback
        // receives.
        BottomSheetButtonGroup(items, currentSection) { item -> callback?.invoke(item.label) }
    }
}
