/*
 * Logo VOD tile: inflates cell_vod_logo into itself, clips it to the outline, uses the tertiary
 * content font size and the LARGE logo position, and turns on flexbox fitting. After the shared
 * series or programme binding, it forces the channel logo to the XXS size.
 */
package com.selnelix.corecomponents.view.collections.rail.cell.vod

import android.content.Context
import android.util.AttributeSet

import androidx.annotation.Dimension

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.ui.core.TileLocation
import com.dortano.ui.core.components.logo.LogoImageView
import fp.ChannelLogoLocation
import app.imagesize.LogoSize
import resources.R

@Instrumented
class LogoVodCell constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseVodCell(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.cell_vod_logo, this).apply {
            clipToOutline = true
        }
    }

    override val contentFontSize: Float by lazy { resources.getDimension(R.dimen.tertiary_content_font_size) }
    override val channelLogoLocation: ChannelLogoLocation
        get() = ChannelLogoLocation.LARGE

    override val horizontalMargin: Int
        /**
         * Doubled so the start and end spacing are both taken from the width available for the
         * info row.
         */
        @Dimension
        get() = resources.getDimensionPixelSize(R.dimen.spacing_content_start_end) * 2

    override fun hasFlexboxLayout(): Boolean {
        return true
    }

    override fun bindSeriesOrProgramme(asset: CollectionAssetUiModel, location: TileLocation) {
        super.bindSeriesOrProgramme(asset, location)
        // Set after super so this size wins over any size chosen during the shared binding; the
        // view is optional in the layout.
        findViewById<LogoImageView?>(R.id.channel_logo_view)?.size = LogoSize.XXS
    }
}
