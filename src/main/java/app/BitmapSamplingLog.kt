/*
 * Formats, when invoked, a log line with the destination width and height used when sampling a
 * bitmap.
 */
package app

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.jvm.functions.Function0

@Instrumented
class BitmapSamplingLog(
    val width: Int,
    val height: Int
) : Function0<String> {
    override fun invoke(): String {
        return "Sampling bitmap with destination image bounds: (width $width height $height)"
    }
}
