/*
 * Brand color constants as packed ARGB values, used by both color schemes.
 */
package app.theme.tokens

import androidx.compose.ui.graphics.Color

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
object BrandColors {
    val brand01 = Color(4294959104L)
    val brand02 = Color(4294757394L)
    val brand03 = Color(4294944768L)
    val brand04 = Color(2583481362L)
    /**
     * brand05 and brand06 repeat the values of brand01 and brand02.
     */
    private val brand05 = Color(4294959104L)
    val brand06 = Color(4294757394L)
}
