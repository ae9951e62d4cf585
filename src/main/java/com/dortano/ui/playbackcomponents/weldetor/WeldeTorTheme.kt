/*
 * Holds the look of a selectable scroller: its direction, an optional icon for the selected item,
 * the text, border and background colors, and whether a title is shown and how it is aligned. The
 * constructor is private, so instances in this code come from the composable baseTheme getter,
 * which reads its colors from Theme.colorScheme.
 */
package com.dortano.ui.playbackcomponents.weldetor

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dortano.ui.design.Theme
import drawableres.DrawableResourceIds

internal data class WeldeTorTheme private constructor(
    val scrollerDirection: Orientation,
    val selectedIcon: Int?,
    val selectedBorderHintColor: Color,
    val selectedTextColor: Color,
    val unselectedTextColor: Color,
    val backgroundColor: Color,
    val titleSettings: TitleSettings
) {

    enum class Orientation {
        Horizontal,
        Vertical
    }

    /**
     * Sealed, so a when over the title settings can be exhaustive: either a title with an
     * alignment, or no title at all.
     */
    sealed interface TitleSettings {

        data class WithTitle(
            val alignment: Alignment = Alignment.Horizontal()
        ) : TitleSettings {

            /**
             * The base class keeps spacing private, and each subclass exposes its own public
             * spacing that it passes up. Horizontal defaults spacing to 0.dp, while Vertical
             * requires a value.
             */
            sealed class Alignment(private val spacing: Dp) {

                data class Horizontal(val spacing: Dp = 0.dp) : Alignment(spacing)

                data class Vertical(val spacing: Dp) : Alignment(spacing)
            }
        }

        data object NoTitle : TitleSettings
    }

    companion object {
        val baseTheme: WeldeTorTheme
            /**
             * The getter has no backing field, so each read builds a new theme from the current
             * Theme values. The default is a horizontal scroller with a checkmark icon and a
             * horizontally aligned title with zero spacing.
             */
            @Composable
            get() = WeldeTorTheme(
                scrollerDirection = Orientation.Horizontal,
                selectedIcon = DrawableResourceIds.ic_checkmark,
                selectedBorderHintColor = Theme.colorScheme.border.highlight,
                selectedTextColor = Theme.colorScheme.text.primary,
                unselectedTextColor = Theme.colorScheme.textSubdued.secondary,
                backgroundColor = Color.b.c().copy(alpha = 0.1f),
                titleSettings = TitleSettings.WithTitle(TitleSettings.WithTitle.Alignment.Horizontal())
            )
    }
}
