package com.dortano.feature.actionsmenu

import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.view.WindowCompat
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.core.compose.ComposeDialogFragment

@Instrumented
abstract class ActionsMenuDialogFragment : ComposeDialogFragment() {

    /**
     * Must run after the dialog window exists, which is why onViewCreated calls it; with no dialog
     * nothing happens.
     */
    private fun setupFullScreenWindow() {
        dialog?.window?.apply {
            // Adjust the current attributes.
            val updatedAttributes = attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT

                // Lay out over the whole screen and draw the system bar backgrounds.
                flags = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS or
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN

                // Set the format to transparent for overlay behind system bars.
                format = PixelFormat.TRANSPARENT

                // Ensure the window can extend into the display cutout area.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // Lets content draw into the cutout on short edges, only available from API
                    // 28.
                    layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                }
            }

            // Apply the updated attributes back to the window.
            attributes = updatedAttributes

            // Set the background dim to 0 for a completely transparent backdrop.
            setDimAmount(0f)

            // Disable automatic content fitting to system insets.
            WindowCompat.setDecorFitsSystemWindows(this, false)

            // Remove any default window background drawable.
            setBackgroundDrawable(null)

            // Make the status bar transparent below API 35.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                // statusBarColor is only set below API 35, where it still applies.
                statusBarColor = Color.TRANSPARENT
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called after super so the dialog and its window are already created.
        setupFullScreenWindow()
    }
}
