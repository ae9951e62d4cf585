package com.dortano.ui.core.compose

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.core.view.WindowCompat
import com.dortano.ui.lifecycle.LifecycleEffect

/**
 * A [Composable] utility to automatically change the decorFitsSystemWindows value based on the current [Lifecycle] state.
 * */
@Composable
fun AutoDecorFitsSystemWindows(
    window: Window?,
    decorFitsSystemWindows: Boolean,
    keepOnDispose: Boolean = false,
) {
    // With no window there is nothing to change, so no lifecycle effect is registered.
    if (window == null) return

    LifecycleEffect {
        setOnStart {
            setDecorFitsSystemWindows(window, decorFitsSystemWindows)
        }
        setOnStop {
            // On stop, unless keepOnDispose is set, the window is set to the opposite of the
            // requested value.
            restoreDecorFitsSystemWindows(keepOnDispose, window, decorFitsSystemWindows)
        }
    }
}

private fun setDecorFitsSystemWindows(window: Window, decorFitsSystemWindows: Boolean) {
    WindowCompat.setDecorFitsSystemWindows(window, decorFitsSystemWindows)
}

private fun restoreDecorFitsSystemWindows(
    keepOnDispose: Boolean,
    window: Window,
    decorFitsSystemWindows: Boolean,
) {
    // keepOnDispose leaves the requested value in place.
    if (!keepOnDispose) {
        setDecorFitsSystemWindows(window, !decorFitsSystemWindows)
    }
}

/**
 * Sets decorFitsSystemWindows on [window] while this is in composition and restores the opposite
 * value when it leaves. With [shouldForcePaintWindowBackgroundToTransparent], the window
 * background is painted transparent so content drawn behind the system bars shows through.
 */
@Composable
fun DecorFitsSystemWindows(
    window: Window?,
    shouldFitSystemWindows: Boolean,
    shouldForcePaintWindowBackgroundToTransparent: Boolean = false,
) {
    // With no window there is nothing to change.
    if (window == null) return

    DisposableEffect(window, shouldFitSystemWindows, shouldForcePaintWindowBackgroundToTransparent) {
        val previousBackground = window.decorView.background
        setDecorFitsSystemWindows(window, shouldFitSystemWindows)
        if (shouldForcePaintWindowBackgroundToTransparent) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        onDispose {
            setDecorFitsSystemWindows(window, !shouldFitSystemWindows)
            if (shouldForcePaintWindowBackgroundToTransparent) {
                window.setBackgroundDrawable(previousBackground)
            }
        }
    }
}
