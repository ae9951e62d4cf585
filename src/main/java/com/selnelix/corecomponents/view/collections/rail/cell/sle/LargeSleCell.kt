/*
 * Large SLE tile: inflates cell_sle_large into itself, clips its content to the outline, and tells
 * the base class to place the channel logo in the LARGE position.
 */
package com.selnelix.corecomponents.view.collections.rail.cell.sle

import android.content.Context
import android.util.AttributeSet

import com.newrelic.agent.android.instrumentation.Instrumented
import fp.ChannelLogoLocation
import resources.R

@Instrumented
class LargeSleCell constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseSleCell(context, attrs, defStyleAttr) {

    init {
        // With this view as root, inflate returns the cell itself, so the outline clipping applies
        // to the whole tile.
        inflate(context, R.layout.cell_sle_large, this).apply {
            clipToOutline = true
        }
    }

    override val channelLogoLocation: ChannelLogoLocation
        get() = ChannelLogoLocation.LARGE
}
