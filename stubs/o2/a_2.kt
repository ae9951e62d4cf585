// Stand-in for an obfuscated AndroidX display-manager helper: looks displays up through the
// platform DisplayManager of the context it was created for.
package o2

import android.content.Context
import android.hardware.display.DisplayManager
import android.view.Display

class a_2 private constructor(private val context: Context) {

    /** The display with the given id, or null when there is none. */
    fun a(displayId: Int): Display? =
        (context.getSystemService(Context.DISPLAY_SERVICE) as? DisplayManager)?.getDisplay(displayId)

    companion object {
        /** A helper bound to the given context's application context. */
        @JvmStatic
        fun b(context: Context): a_2 = a_2(context.applicationContext ?: context)
    }
}
