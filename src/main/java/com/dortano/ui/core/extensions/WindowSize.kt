package com.dortano.ui.core.extensions

import android.content.Context

/**
 * The size class of a window dimension, by the Material breakpoints: under 600 dp compact, under
 * 840 dp medium, else expanded. The player keeps the smallest window size and the window width
 * under these classes; its config names excluded sizes by [toString] (e.g. "Compact").
 */
enum class PlayerMetadata {
    Compact, Medium, Expanded;

    companion object {
        fun fromDp(dp: Int): PlayerMetadata = when {
            dp < 600 -> Compact
            dp < 840 -> Medium
            else -> Expanded
        }
    }
}

/** The same size class, under the name its other callers use. */
typealias PlayerMetadata2 = PlayerMetadata

/** The size class of the current window width. */
fun Context.windowSize(): PlayerMetadata = PlayerMetadata.fromDp(resources.configuration.screenWidthDp)

/** A null (not yet known) size is neither compact, small nor large. */
fun PlayerMetadata?.isCompact(): Boolean = this == PlayerMetadata.Compact

fun isSmallWindow(windowSize: PlayerMetadata?): Boolean = windowSize.isCompact()

/** A compact window width is left out of the player's wide-window layouts. */
fun PlayerMetadata?.isWindowWidthSizeExcluded(): Boolean = isCompact()

/** Medium and expanded windows count as large. */
val PlayerMetadata?.isLargeWindow: Boolean
    get() = this == PlayerMetadata.Medium || this == PlayerMetadata.Expanded

val PlayerMetadata?.isWindowWidthLarge: Boolean
    get() = isLargeWindow

@JvmName("isWindowWidthLargeOf")
fun isWindowWidthLarge(windowWidthSize: PlayerMetadata?): Boolean = windowWidthSize.isLargeWindow

/** The size class of the window's smallest width, which does not change with rotation. */
fun getSmallestWindowSize(context: Context): PlayerMetadata =
    PlayerMetadata.fromDp(context.resources.configuration.smallestScreenWidthDp)
