/*
 * Converts window layout information into a FoldableState and checks whether a window is large and
 * in landscape. foldableLayoutInfo finds the hosting activity, collects layout updates and passes
 * each update's state to the caller's callback.
 */
package com.galratec.ui.foldable

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.content.res.Resources
import androidx.lifecycle.LifecycleOwner
import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowInfoTracker
import androidx.window.layout.WindowLayoutInfo
import com.dortano.ui.core.extensions.PlayerMetadata2
import com.dortano.ui.core.extensions.collectWhenStarted
import com.dortano.ui.core.extensions.getWindowSizeClass

/**
 * A layout with no folding feature counts as Flat, and when there are several only the first one
 * decides.
 */
private fun WindowLayoutInfo.findFoldableState(): FoldableState {
    val foldFeature = displayFeatures.filterIsInstance<FoldingFeature>().firstOrNull()
        ?: return FoldableState.Flat
    return foldFeature.toFoldableState()
}

private fun FoldingFeature.toFoldableState(): FoldableState {
    // Half-opened and horizontal maps to TableTop, half-opened and vertical maps to Book, and any
    // other case, such as a flat fold, gives Flat.
    return when {
        state == FoldingFeature.State.HALF_OPENED && orientation == FoldingFeature.Orientation.HORIZONTAL -> FoldableState.TableTop
        state == FoldingFeature.State.HALF_OPENED && orientation == FoldingFeature.Orientation.VERTICAL -> FoldableState.Book
        else -> FoldableState.Flat
    }
}

fun FoldableState.isTableTop(): Boolean = this == FoldableState.TableTop

fun Resources.isLargeLandscape(activity: Context?): Boolean {
    // A null context gives false without looking up the size class.
    val ctx = activity ?: return false
    val windowSizeClass = getWindowSizeClass(ctx)
    // Both conditions must hold, so a Medium or Expanded size class in portrait still gives false.
    return (windowSizeClass in listOf(
        PlayerMetadata2.Medium,
        PlayerMetadata2.Expanded
    )) && (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
}

fun Context.foldableLayoutInfo(callback: (FoldableState) -> Unit) {
    // Unwrap context wrappers until the hosting activity is reached
    var context: Context = this
    // The loop follows the baseContext chain, so a theme wrapper around an activity stops at that
    // activity, which then serves as the lifecycle owner.
    while (context is ContextWrapper && context !is Activity) {
        context = context.baseContext
    }
    val act = (context as? Activity) as LifecycleOwner
    WindowInfoTracker.getOrCreate(this)
        .windowLayoutInfo(this)
        .collectWhenStarted(act) {
            callback(it.findFoldableState())
        }
}
