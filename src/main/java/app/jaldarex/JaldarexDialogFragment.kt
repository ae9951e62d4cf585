package app.jaldarex

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.core.view.WindowCompat
import com.dortano.ui.core.compose.ComposeDialogFragment
import com.dortano.ui.core.compose.DialogStyles

class JaldarexDialogFragment : ComposeDialogFragment() {

    companion object {
        //////////////
        // DEVELOPER NOTE:
        // - because it is a full screen dialog without scrim, we need to disable the default dim, bg and animation
        //////////////
        @JvmField
        val THEME_STYLE: Int = DialogStyles.fullScreen
    }

    @Composable
    override fun drawDialogContent() {
        JaldarexScreen()
    }

    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Window tweaks run only when a dialog window exists; without one nothing is changed.
        dialog?.window?.let {
            // Letting content draw behind the system bars is what makes the transparent status bar
            // below visible.
            WindowCompat.setDecorFitsSystemWindows(it, false)
            // Reassigning attributes applies the edited copy; zero animations removes the default
            // dialog transition.
            it.attributes = it.attributes.apply {
                windowAnimations = 0
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
                // Adds the flag with or, so a flag already set stays set.
                flags = flags or WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            }
            // No dim and no background, since the full-screen dialog has no scrim.
            it.setDimAmount(0f)
            it.setBackgroundDrawable(null)
            it.statusBarColor = Color.TRANSPARENT
        }
    }
}
