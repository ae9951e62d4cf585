/*
 * Provides a base dialog fragment that fills the whole window edge to edge. While it is open, it
 * shrinks the first child view of the parent fragment, and it scales that view back up when it is
 * destroyed. onViewCreated starts the shrink and then reconfigures the dialog window. onDestroy
 * starts the restore before the superclass teardown runs.
 */
package app.ui.animation

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.WindowCompat
import androidx.core.view.children
import com.dortano.ui.core.StyleIds

abstract class FullScreenDialogFragment : BaseDialogFragment() {

    override fun onDestroy() {
        (parentFragment?.view as? ViewGroup)?.children?.firstOrNull()?.animateScaleUp {}
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (parentFragment?.view as? ViewGroup)?.children?.firstOrNull()?.animateScaleDown {}
        configureFullScreenWindow()
    }

    @Suppress("DEPRECATION")
    private fun configureFullScreenWindow() {
        // Without a dialog window, no setting is applied.
        val window = dialog?.window ?: return
        val params = window.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT

        // Adds the system bar background and translucent navigation flags
        params.flags = params.flags or WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS or
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Lets the window extend into a display cutout along the short edges. This field
            // exists only from API 28, hence the version check.
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }

        this.dialog?.window?.setWindowAnimations(StyleIds.themeIdB)

        // Changes made to params take effect only once they are assigned back here. Doing it last
        // applies the size, flags and cutout mode together.
        window.attributes = params
        window.setDimAmount(0.0f)
        // Together with the translucent navigation flag and the transparent status bar, this lets
        // the dialog content draw behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.setBackgroundDrawable(null)
        if (Build.VERSION.SDK_INT < 35) {
            window.setStatusBarColor(Color.TRANSPARENT)
        }
    }
}
