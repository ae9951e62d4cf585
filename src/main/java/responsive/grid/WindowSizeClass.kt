/*
 * Finds the window's width and height size classes. At runtime it reads them from composition
 * locals, and in inspection mode it computes them from the window's Dp size. The when helpers all
 * go through these getters, so the locals must be provided outside inspection mode.
 * whenSmallestWindowSizeClass ranks both dimensions and branches on the smaller one.
 */
package responsive.grid

import android.app.Activity
import android.content.ContextWrapper
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.WindowHeightSizeClass
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.DpSize
import com.dortano.ui.design.throwNotProvided

/**
 * Neither size-class local has a usable default: a read with no provider reaches throwNotProvided.
 */
val LocalWindowWidthSizeClass =
    compositionLocalOf<WindowWidthSizeClass> {
        throwNotProvided("WindowWidthSizeClass")
    }

val LocalWindowHeightSizeClass =
    compositionLocalOf<WindowHeightSizeClass> {
        throwNotProvided("WindowHeightSizeClass")
    }

@Composable
private fun getDpSize(): DpSize {
    val density = LocalDensity.current
    val containerSize = LocalWindowInfo.current.containerSize

    // For example, a container 1080 px wide at density 3 becomes 360dp.
    val windowDpSize =
        with(density) {
            DpSize(
                containerSize.width.toDp(),
                containerSize.height.toDp(),
            )
        }
    return windowDpSize
}

/**
 * The ranks order the classes from smallest to largest so width and height can be compared.
 * Expanded, and any class not listed, ranks 2.
 */
private fun WindowWidthSizeClass.rank() =
    when (this) {
        WindowWidthSizeClass.Compact -> 0
        WindowWidthSizeClass.Medium -> 1
        else -> 2
    }

private fun WindowHeightSizeClass.rank() =
    when (this) {
        WindowHeightSizeClass.Compact -> 0
        WindowHeightSizeClass.Medium -> 1
        else -> 2
    }

// Previews have no provided size class, so it is computed from the window size
@Composable
fun getWindowHeightSizeClass() =
    if (!LocalInspectionMode.current) {
        LocalWindowHeightSizeClass.current
    } else {
        previewWindowSizeClass().heightSizeClass
    }

@OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
@Composable
fun getWindowSizeClass() =
    // Unwrap the context to find the hosting activity, if any
    LocalContext.current.let { originalContext ->
        var context = originalContext
        // An Activity is itself a ContextWrapper, so it is caught inside the loop. A context that
        // is not a wrapper ends the walk.
        while (context is ContextWrapper) {
            if (context is Activity) {
                return@let context
            }
            context = context.baseContext
        }
        // When no activity is found, the result is null, and the class is then computed from the
        // window size by previewWindowSizeClass.
        return@let null
    }?.let {
        calculateWindowSizeClass(it)
    }
        ?: previewWindowSizeClass()

@Composable
fun getWindowWidthSizeClass() =
    if (!LocalInspectionMode.current) {
        LocalWindowWidthSizeClass.current
    } else {
        previewWindowSizeClass().widthSizeClass
    }

@OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
@Composable
private fun previewWindowSizeClass(): WindowSizeClass {
    val size = getDpSize()
    return WindowSizeClass.calculateFromSize(size)
}

/**
 * The dimension with the lower rank wins, and a tie goes to width. For example, a Compact height
 * with a Medium width follows the height branch and returns compact.
 */
@Composable
fun <T> whenSmallestWindowSizeClass(
    compact: T,
    medium: T,
    expanded: T = medium,
): T =
    if (getWindowHeightSizeClass().rank() < getWindowWidthSizeClass().rank()) {
        whenWindowHeightSizeClass(compact, medium, expanded)
    } else {
        whenWindowWidthSizeClass(compact, medium, expanded)
    }

@Composable
fun <T> whenWindowHeightSizeClass(
    compact: T,
    medium: T,
    expanded: T = medium,
): T =
    when (getWindowHeightSizeClass()) {
        WindowHeightSizeClass.Compact -> compact
        WindowHeightSizeClass.Medium -> medium
        else -> expanded
    }

@Composable
fun <T> whenWindowWidthSizeClass(
    compact: T,
    medium: T,
    expanded: T = medium,
): T =
    when (getWindowWidthSizeClass()) {
        WindowWidthSizeClass.Compact -> compact
        WindowWidthSizeClass.Medium -> medium
        else -> expanded
    }
