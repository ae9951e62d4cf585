/*
 * Rewind button whose accessibility description states the rewind step in whole seconds, built
 * from a Labels format string.
 */
package com.dortano.player.ui.rewindbutton

import android.content.Context
import android.util.AttributeSet
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class LegacyRewindButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseRewindButton(context, attrs, defStyleAttr) {

    @Inject
    lateinit var labels: Labels

    /**
     * Zero or negative values are ignored and the previous value is kept. The description is
     * updated only when labels has been assigned; otherwise just the value is stored.
     */
    var rewindValueInMs: Int = REWIND_DEFAULT_VALUE_IN_MS
        set(value) {
            if (value <= 0) return
            val seconds = formatSeconds(value)
            if (::labels.isInitialized) {
                contentDescription = labels.getFormattedString(
                    LabelStringIds.RewindContentDescription,
                    *arrayOf("NUMBER_OF_SECONDS" to seconds)
                )
            }
            field = value
        }

    init {
        // Running the setter here applies the description logic to the default value.
        rewindValueInMs = REWIND_DEFAULT_VALUE_IN_MS
    }

    private fun formatSeconds(milliseconds: Int): String {
        // Conversion truncates, so 10000 ms gives "10" and 1500 ms gives "1".
        val seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds.toLong())
        return seconds.toString()
    }

    companion object {

        private const val REWIND_DEFAULT_VALUE_IN_MS: Int = 10_000
    }
}
