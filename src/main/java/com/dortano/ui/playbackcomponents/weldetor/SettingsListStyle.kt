package com.dortano.ui.playbackcomponents.weldetor

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dortano.ui.design.Theme

/**
 * How a [WeldeTor] list is laid out and coloured: the direction of its groups and cells, whether a
 * group shows its label ([CellMode]), the colours of selected and other cells, the list's
 * background, the spacing between items, and the check icon shown on the selected cell (none when
 * [cellNumber] is null).
 */
data class SettingsListStyle(
    val orientation: Orientation,
    val cellMode: CellMode,
    val selectedTextColor: Color,
    val selectedBorderColor: Color,
    val textColor: Color,
    val backgroundColor: Color,
    val itemArrangement: ItemArrangement,
    val cellNumber: Int? = null,
) {
    enum class Orientation { Horizontal, Vertical }

    /** Standard shows a group's cells alone; Expandable shows them with the group's label. */
    sealed interface CellMode {
        data object Standard : CellMode

        data class Expandable(val style: Style) : CellMode {
            /** Arrow puts the label above the cells, Check beside them; [spacing] is the gap between. */
            sealed interface Style {
                val spacing: Dp

                data class Arrow(override val spacing: Dp) : Style

                data class Check(override val spacing: Dp) : Style
            }
        }
    }

    sealed interface ItemArrangement {
        data class Spaced(val spacing: Spacing) : ItemArrangement {
            sealed interface Spacing {
                data class Fixed(val value: Dp) : Spacing
            }
        }
    }

    companion object {
        /** A horizontal list of unlabelled cells in the theme's content and accent colours. */
        val Default: SettingsListStyle
            @Composable get() = SettingsListStyle(
                Orientation.Horizontal,
                CellMode.Standard,
                Theme.colorScheme.content.primary,
                Theme.colorScheme.accent.primary,
                Theme.colorScheme.content.primary,
                Color.Transparent,
                ItemArrangement.Spaced(ItemArrangement.Spaced.Spacing.Fixed(8.dp)),
            )
    }
}
