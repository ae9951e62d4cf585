/*
 * Keeps a fast-forward button's accessibility description in step with its skip interval by
 * formatting the interval in milliseconds as whole seconds and inserting it into a label template.
 */
package com.dortano.player.ui.fastforwardbutton

import android.content.Context
import android.util.AttributeSet
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import java.util.concurrent.TimeUnit

@Instrumented
class LegacyFastForwardButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LegacyFastForwardButtonBase(
    context, attrs, defStyleAttr
) {

    lateinit var labels: Labels
    private var fastForwardValueInMs = DEFAULT_FAST_FORWARD_VALUE_MS

    init {
        // Runs during construction, so outside the layout editor labels must already be usable at that point.
        if (!isInEditMode) setFastForwardValueInMs(DEFAULT_FAST_FORWARD_VALUE_MS)
    }

    fun getFastForwardValueInMs(): Int {
        return fastForwardValueInMs
    }

    fun setFastForwardValueInMs(milliseconds: Int) {
        // Zero or negative values are ignored, so neither the description nor the stored interval
        // changes.
        if (milliseconds <= 0) return
        contentDescription = getFormattedFastForwardLabel(milliseconds)
        // Stored only after the label is built, so a failing label lookup leaves the previous
        // interval in place.
        fastForwardValueInMs = milliseconds
    }

    private fun getFormattedFastForwardLabel(milliseconds: Int): String {
        return labels.getFormattedString(
            LabelStringIds.fastForwardButtonDescription,
            "NUMBER_OF_SECONDS" to formatSeconds(milliseconds)
        )
    }

    private fun formatSeconds(milliseconds: Int): String {
        // Truncates toward zero: 10500 ms gives "10" and 999 ms gives "0".
        return TimeUnit.MILLISECONDS.toSeconds(milliseconds.toLong()).toString()
    }

    companion object {
        private const val DEFAULT_FAST_FORWARD_VALUE_MS = 10000
    }
}
