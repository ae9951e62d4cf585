package app.insets

import android.annotation.SuppressLint
import android.content.res.Resources

/** The system bars' insets as the platform's resources give them. */
object ScreenInsets {

    /** The status bar's height in pixels, 0 where the platform declares none. */
    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    fun topInset(resources: Resources): Int {
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
}
