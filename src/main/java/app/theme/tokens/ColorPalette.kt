/*
 * Raw color swatches that the light and dark ColorSchemes pick from by name. Each is a packed
 * 0xAARRGGBB value: values that fit in an Int use the Int overload of Color, and larger ones need
 * the L suffix and the Long overload. Both overloads read the bits the same way.
 */
package app.theme.tokens

import androidx.compose.ui.graphics.Color

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
object ColorPalette {
    val swatch01 = Color(4278694911L)
    val swatch02 = Color(4278623712L)
    val swatch03 = Color(4278484143L)
    val swatch04 = Color(4278280329L)
    val swatch05 = Color(4278190080L)
    val swatch06 = Color(4282993486L)
    private val swatch07 = Color(4294967295L)
    private val swatch08 = Color(4288980391L)
    val swatch09 = Color(4292014300L)
    val swatch10 = Color(4280202322L)
    private val swatch11 = Color(4278561855L)
    val swatch12 = Color(4278417452L)
    val swatch13 = Color(4278337047L)
    val swatch14 = Color(4294243572L)
    val swatch15 = Color(4293388263L)
    val swatch16 = Color(4291941075L)
    val swatch17 = Color(4288980391L)
    val swatch18 = Color(4284769897L)
    val swatch19 = Color(4282993486L)
    val swatch20 = Color(4281480504L)
    val swatch21 = Color(4280098336L)
    private val swatch22 = Color(4279176976L)
    /**
     * Same value as swatch05. Likewise, swatch24 repeats swatch07, swatch17 repeats swatch08 and
     * swatch19 repeats swatch06.
     */
    val swatch23 = Color(4278190080L)
    val swatch24 = Color(4294967295L)
    val swatch25 = Color(4294960080L)
    private val swatch26 = Color(4294944768L)
    val swatch27 = Color(4294930706L)
    val swatch28 = Color(4283640342L)
    private val swatch29 = Color(4285421020L)
    val swatch30 = Color(4284759263L)
    val swatch31 = Color(4294430936L)
    val swatch32 = Color(4294067303L)
    private val swatch33 = Color(4293858625L)
    val swatch34 = Color(4293529660L)
    val swatch35 = Color(4292285242L)
    val swatch36 = Color(4284352024L)
    val swatch37 = Color(4293787648L)
    /**
     * Same value as swatch15.
     */
    val swatch38 = Color(4293388263L)
    private val swatch39 = Color(2739489614L)
    val swatch40 = Color(2737976632L)
    val swatch41 = Color(3090298168L)
    val swatch42 = Color(2149391904L)
    val swatch43 = Color(3340574240L)
    val swatch44 = Color(4112326176L)
    val swatch45 = Color(0)
    val swatch46 = Color(687865856)
    val swatch47 = Color(1711276032)
    /**
     * 2147483648 is one past Int.MAX_VALUE, so the L suffix is required here. swatch49 repeats
     * this value.
     */
    val swatch48 = Color(2147483648L)
    val swatch49 = Color(2147483648L)
    val swatch50 = Color(704643071)
    val swatch51 = Color(1728053247)
    val swatch52 = Color(2583691263L)
    val swatch53 = Color(3439329279L)
}
