/*
 * Image button that switches between two drawables read from the view's styled attributes, pairing
 * each with an accessibility description from Labels. Callers choose the state with showOn or
 * showOff, and layout previews start in the off state.
 */
package com.dortano.player.ui.soundbutton

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.dortano.player.ui.PlayerStyleables
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import javax.inject.Inject

class LegacySoundButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseSoundButton(context, attrs, defStyleAttr) {
    private val onIcon: Drawable?
    private val offIcon: Drawable?

    @Inject
    lateinit var labels: Labels
    /**
     * Both descriptions are read once during construction; if labels is not set when these
     * initializers run, they stay null for the life of the view.
     */
    private val offDescription =
        if (::labels.isInitialized) labels.getString(LabelStringIds.soundButtonSoundOff) else null
    private val onDescription =
        if (::labels.isInitialized) labels.getString(LabelStringIds.soundButtonSoundOn) else null

    init {
        val a = context.obtainStyledAttributes(attrs, PlayerStyleables.ProgressAttrs, 0, 0)
        onIcon = a.getDrawable(PlayerStyleables.ProgressAttrs_progressOnIcon)
        offIcon = a.getDrawable(PlayerStyleables.ProgressAttrs_progressOffIcon)
        // Recycle only after both drawables are read, since the TypedArray must not be used
        // afterwards.
        a.recycle()

        if (isInEditMode) {
            showOff()
        }
    }

    /**
     * Shows the [BaseSoundButton]' on state.
     */
    fun showOn() {
        setImageDrawable(onIcon)
        contentDescription = onDescription
    }

    /**
     * Shows the [BaseSoundButton]' off state.
     */
    fun showOff() {
        setImageDrawable(offIcon)
        contentDescription = offDescription
    }
}
