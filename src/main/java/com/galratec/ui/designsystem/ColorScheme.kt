/*
 * Groups design-system colour tokens into one immutable value. A scheme holds four nested data
 * classes, one for each role: backgrounds, content, borders and material fallbacks. Each group is
 * a flat set of named colours. Because they are data classes, schemes and their groups compare,
 * hash and copy by value, so one scheme can be derived from another with copy().
 */
package com.galratec.ui.designsystem

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

data class ColorScheme(
    val background: Background,
    val content: Content,
    val border: Border,
    val material: Material
) {
    data class Material(
        val defaultFallback: Color,
        val thinFallback: Color,
        val thickFallback: Color
    )

    /**
     * Most entries are solid Colors, but brandGradient, actionLockedGradient,
     * actionClickedGradient and tertiaryBranded are Brushes, so they must be painted through a
     * Brush-taking API rather than read as a Color.
     */
    data class Background(
        val primary: Color,
        val secondary: Color,
        val tertiary: Color,
        val inverse: Color,
        val brand: Color,
        val brandInverse: Color,
        val live: Color,
        val success: Color,
        val successStatus: Color,
        val error: Color,
        val errorStatus: Color,
        val warnStatus: Color,
        val inform: Color,
        val placeholder: Color,
        val track: Color,
        val overlay: Color,
        val actionSecondary: Color,
        val actionSecondaryHover: Color,
        val actionSelected: Color,
        val actionLocked: Color,
        val actionClicked: Color,
        val brandGradient: Brush,
        val actionLockedGradient: Brush,
        val actionDisabled: Color,
        val actionClickedGradient: Brush,
        val tertiaryBranded: Brush,
        val primaryBranded: Color,
        val secondaryBranded: Color
    )

    /**
     * Every entry here is a plain Color, unlike the Background and Border groups.
     */
    data class Content(
        val primary: Color,
        val secondary: Color,
        val inverse: Color,
        val brand: Color,
        val brandSubtle: Color,
        val brandInverse: Color,
        val onBrandInverse: Color,
        val link: Color,
        val linkHover: Color,
        val success: Color,
        val successStatus: Color,
        val error: Color,
        val errorStatus: Color,
        val warnStatus: Color,
        val sentimentInverse: Color,
        val ad: Color,
        val inputDisabled: Color,
        val actionSecondary: Color,
        val actionTertiary: Color,
        val actionActive: Color,
        val actionDisabled: Color,
        val actionLocked: Color,
        val actionClicked: Color,
    )

    /**
     * Only brandGradient is a Brush here. Data-class equality defers to each field's equals, so a
     * GradientBrush in this field compares by its angle, colours and stops rather than by
     * identity.
     */
    data class Border(
        val inverse: Color,
        val brand: Color,
        val brandGradient: Brush,
        val brandInverse: Color,
        val success: Color,
        val error: Color,
        val a11yFocus: Color,
        val divider: Color,
        val actionSelected: Color,
        val badge: Color,
        val input: Color,
        val inputHover: Color
    )
}
