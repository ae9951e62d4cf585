/*
 * Holds one laid-out line: its text, x, baseline y and the paint that onDraw uses.
 */
package com.sky.core.player.sdk.debug.view

import android.text.TextPaint
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal data class TextData(val text: String, val x: Float, val y: Float, val paint: TextPaint)
