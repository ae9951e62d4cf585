/*
 * A view that keeps its accessibility content description in step with its selected state. It
 * switches between the selected and unselected label strings each time setSelected runs.
 */
package com.dortano.player.ui.peltetor

import android.content.Context
import android.util.AttributeSet
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels

internal class LegacyPelteTor @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BasePelteTor(context, attrs, defStyleAttr) {

    /**
     * This must be assigned before the description fields below are read.
     */
    lateinit var labels: Labels

    private val selectedDescription: String = labels.getFormattedString(LabelStringIds.IconDescriptionSubtitlesSelected)

    private val unselectedDescription: String = labels.getFormattedString(LabelStringIds.IconDescriptionSubtitlesUnselected)

    /**
     * The description is cleared while the base class applies the new state. It is then set to the
     * label matching that state.
     */
    override fun setSelected(selected: Boolean) {
        contentDescription = null
        super.setSelected(selected)
        contentDescription = if (selected) selectedDescription else unselectedDescription
    }
}
