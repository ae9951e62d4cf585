/*
 * Immutable value holding a text string, its x and y position and a color integer.
 */
package graphics

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class TextData(val text: String, val x: Float, val y: Float, val color: Int)
