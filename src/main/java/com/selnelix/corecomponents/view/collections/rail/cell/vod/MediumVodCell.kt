/*
 * Medium VOD tile: inflates cell_vod_medium into itself, clips it to the outline, uses the MEDIUM
 * logo position, and turns on flexbox fitting. The width taken off for fitting is twice
 * spacing_primary.
 */
package com.selnelix.corecomponents.view.collections.rail.cell.vod

import android.content.Context
import android.util.AttributeSet

import androidx.annotation.Dimension

import com.newrelic.agent.android.instrumentation.Instrumented
import fp.ChannelLogoLocation
import resources.R

@Instrumented
class MediumVodCell constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseVodCell(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.cell_vod_medium, this).apply {
            clipToOutline = true
        }
    }

    override val channelLogoLocation: ChannelLogoLocation
        get() = ChannelLogoLocation.MEDIUM

    override val horizontalMargin: Int
        /**
         * Doubled to cover the start and end spacing when fitting the info row.
         */
        @Dimension
        get() = resources.getDimensionPixelSize(R.dimen.spacing_primary) * 2

    override fun hasFlexboxLayout(): Boolean {
        return true
    }
}
