/*
 * Defines the app's fixed palette as fully opaque ARGB Compose colors, plus three vertical
 * gradient brushes built from them. Translucent shades are made elsewhere with copy(alpha). Each
 * gradient must be declared after the colors it reads, because object properties are initialized
 * in order.
 */
package theme

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
object AppColors {
    val black      = Color(0xFF000000)
    val gray900 = Color(0xFF0F0F10)
    val gray800 = Color(0xFF1D1E20)
    val gray700 = Color(0xFF323538)
    val gray600 = Color(0xFF494B4E)
    val gray500 = Color(0xFF646669)
    val gray400 = Color(0xFFA4A5A7)
    val gray300 = Color(0xFFD1D2D3)
    val gray200 = Color(0xFFE7E7E7)
    val gray100 = Color(0xFFF4F4F4)
    val white   = Color(0xFFFFFFFF)
    /**
     * This shade and orange200 are private, so outside this object they are reachable only through
     * orangeGradient.
     */
    private val orange50 = Color(0xFFFFA800)
    val orange100 = Color(0xFFFCCC12)
    private val orange200 = Color(0xFFFFE000)
    val blue    = Color(0xFF643CDF)
    private val blueGray = Color(0xFF6E55DC)
    val red     = Color(0xFFD7133A)
    val pink    = Color(0xFFEA103C)
    val yellow    = Color(0xFFEF1541)
    val amber    = Color(0xFFF24467)
    private val deepOrange = Color(0xFFFF7112)
    val lightOrange = Color(0xFFFC8542)
    val green900 = Color(0xFF016089)
    val green800 = Color(0xFF047CAF)
    val green700 = Color(0xFF069DE0)
    val cyan    = Color(0xFF07B3FF)
    val teal    = Color(0xFF03782C)
    val lightBlue = Color(0xFF05AC3F)
    val indigo  = Color(0xFF1EB452)
    /**
     * From top to bottom, the stops are orange200 at 0, orange100 at the midpoint and orange50 at
     * the end.
     */
    val orangeGradient: Brush =
        Brush.verticalGradient(
            0f to orange200,
            0.5f to orange100,
            1f to orange50
        )
    val lightGradient: Brush =
        Brush.verticalGradient(0f to white, 1f to gray300)
    /**
     * Both ends use 0.56 alpha, which is about 143 of 255, so the backdrop shows through evenly.
     */
    val darkGradient: Brush =
        Brush.verticalGradient(0f to gray800.copy(alpha = 0.56f), 1f to black.copy(alpha = 0.56f))
}
