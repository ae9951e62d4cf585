/*
 * Builds a dialog with a fixed theme. Once configureWindow is called, its window fills the screen,
 * is transparent, does not dim what lies behind, and lets content draw under the system bars. The
 * constructor does not configure the window, so callers must call configureWindow themselves.
 */
package com.fenrario.ui.bottomactionsmenu

import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Build
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.ComponentDialog
import androidx.core.view.WindowCompat
import styleres.ThemeIds

internal class ActionsMenuDialog(context: Context) : ComponentDialog(context, ThemeIds.style) {
    fun configureWindow() {
        window?.apply {
            val params = attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            params.flags = android.view.WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            params.format = PixelFormat.TRANSPARENT

            // Cutout mode exists only from API 28, so older devices skip this step.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            // Writing the edited params back to attributes is what applies them to the window.
            attributes = params
            setDimAmount(0f)
            // With decor fitting turned off, insets are no longer applied for you, so content must
            // handle them itself.
            WindowCompat.setDecorFitsSystemWindows(this, false)
            setBackgroundDrawable(null)
            // The status bar color is only set below API 35.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                statusBarColor = Color.TRANSPARENT
            }
        }
    }
}
