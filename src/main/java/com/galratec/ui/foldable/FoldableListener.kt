package com.galratec.ui.foldable

import android.content.Context
import android.content.res.Resources
import com.dortano.ui.core.extensions.isTablet

/**
 * A half-opened fold (tabletop or book) separates the screen into two areas; a flat screen does
 * not.
 */
fun FoldableState.isSeparating(): Boolean = isFoldedOrIntermediate()

/** Whether the screen of [context] reads as a tablet; a missing context counts as not. */
@Suppress("UnusedReceiverParameter")
fun Resources.isTablet(context: Context?): Boolean = context.isTablet() == true

/**
 * Starts passing the fold state of [context]'s window to [onChange]. The window library's layout
 * info (androidx.window) is not in the build, so the window is reported as it reads without it:
 * flat, once.
 */
fun startFoldableListener(context: Context, onChange: (FoldableState) -> Unit) {
    onChange(FoldableState.Flat)
}
