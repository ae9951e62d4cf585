/*
 * Image button that switches between a resume drawable and a pause drawable and sets a matching
 * accessibility description taken from Labels. Both drawables are read from styled attributes at
 * construction, and the resume state is shown at once unless the showResume attribute is false.
 */
package com.dortano.player.ui.resumepausebutton

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.dortano.player.ui.PlayerStyleables
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import javax.inject.Inject

class LegacyResumePauseButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseResumePauseButton(context, attrs, defStyleAttr) {

    @Inject
    lateinit var labels: Labels

    /**
     * These initializers run during construction and read the lateinit labels outside edit mode,
     * so it must already be assigned by then; in edit mode no description is set.
     */
    private val resumeDescription = if (isInEditMode) null else labels.getLabelByKey(LabelStringIds.resumeButton)

    private val pauseDescription = if (isInEditMode) null else labels.getLabelByKey(LabelStringIds.pauseButton)

    /**
     * Either drawable may be null when its attribute is missing, in which case the button shows no
     * image for that state.
     */
    private val resumeDrawable: Drawable?
    private val pauseDrawable: Drawable?

    init {
        val array = context.obtainStyledAttributes(
            attrs, PlayerStyleables.controlsAttrs, 0, 0
        )

        resumeDrawable = array.getDrawable(PlayerStyleables.resumeDrawableAttr)
        pauseDrawable = array.getDrawable(PlayerStyleables.pauseDrawableAttr)
        // The attribute defaults to true, so the resume state is applied unless a layout turns it
        // off.
        if (array.getBoolean(PlayerStyleables.showResumeAttr, true)) {
            showResume()
        }
        array.recycle()
    }

    fun showResume() {
        setImageDrawable(resumeDrawable)
        contentDescription = resumeDescription
    }

    fun showPause() {
        setImageDrawable(pauseDrawable)
        contentDescription = pauseDescription
    }

}
