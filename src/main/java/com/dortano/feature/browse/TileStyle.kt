/*
 * Maps each tile style to its string value and resolves a string back to a style by exact match.
 */
package com.dortano.feature.browse

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class TileStyle(
    val value: String,
) {
    Autoplay("sky:autoplay"),
    Chaptering("sky:sle:chaptering"),
    Velletix("sky:velletix"),
    Default("default"),
    /**
     * Empty serves both as the style for the empty string and as the fallback for any unrecognised
     * value.
     */
    Empty(""),
    Explore("sky:sle:explore"),
    Interactive("sky:interactive"),
    LiveStories("sky:livestories"),
    MultiView("sky:sle:multiview"),
    Reframeable("sky:reframeable"),
    Scorecard("sky:scorecard:monterosa"),
    VerticalView("sky:verticalview"),
    ViewingMode("sky:viewingmode"),
    ;

    companion object {
        fun fromValue(value: String): TileStyle {
            // Compares case-sensitively against every entry in declaration order. For example,
            // "sky:autoplay" gives Autoplay, while "SKY:AUTOPLAY" or "unknown" gives Empty.
            return entries.firstOrNull { it.value == value } ?: Empty
        }
    }
}
