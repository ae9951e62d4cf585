/*
 * Groups one typography variant's text styles into eight nested families, each keyed by size
 * steps. The families differ only in how many steps they offer: Label runs from xxxs to xxxl, Body
 * from xxs to xxl, the title and heading families from xs to xl, and the display families from s
 * to l. AtlasThemeConfiguration holds three of these, one per width class, and
 * AtlasTheme.typography returns the one for the current width.
 */
package com.galratec.ui.designsystem

import androidx.compose.ui.text.TextStyle

/**
 * As a data class, copy can replace one family while keeping the others, for example copy(label =
 * newLabel).
 */
data class Typography(
    val body: Body,
    val title: Title,
    val titleAlt: TitleAlt,
    val heading: Heading,
    val headingAlt: HeadingAlt,
    val display: Display,
    val displayAlt: DisplayAlt,
    val label: Label,
) {
    /** Body text styles. */
    data class Body(
        val xxs: TextStyle,
        val xs: TextStyle,
        val s: TextStyle,
        val m: TextStyle,
        val l: TextStyle,
        val xl: TextStyle,
        val xxl: TextStyle,
    )

    /** Title text styles. */
    data class Title(
        val xs: TextStyle,
        val s: TextStyle,
        val m: TextStyle,
        val l: TextStyle,
        val xl: TextStyle,
    )

    /** Alternative version of the [Title] text styles. */
    data class TitleAlt(
        val xs: TextStyle,
        val s: TextStyle,
        val m: TextStyle,
        val l: TextStyle,
        val xl: TextStyle,
    )

    /** Heading text styles. */
    data class Heading(
        val xs: TextStyle,
        val s: TextStyle,
        val m: TextStyle,
        val l: TextStyle,
        val xl: TextStyle,
    )

    /** Alternative version of the [Heading] text styles. */
    data class HeadingAlt(
        val xs: TextStyle,
        val s: TextStyle,
        val m: TextStyle,
        val l: TextStyle,
        val xl: TextStyle,
    )

    /** Display text styles. */
    data class Display(
        val s: TextStyle,
        val m: TextStyle,
        val l: TextStyle,
    )

    /** Alternative version of the [Display] text styles. */
    data class DisplayAlt(
        val s: TextStyle,
        val m: TextStyle,
        val l: TextStyle,
    )

    /** Label text styles. */
    data class Label(
        val xxxs: TextStyle,
        val xxs: TextStyle,
        val xs: TextStyle,
        val s: TextStyle,
        val m: TextStyle,
        val l: TextStyle,
        val xl: TextStyle,
        val xxl: TextStyle,
        val xxxl: TextStyle,
    )
}
