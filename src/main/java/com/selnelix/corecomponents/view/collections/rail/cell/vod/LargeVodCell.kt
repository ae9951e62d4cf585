/*
 * Large VOD tile built with view binding: it clips the bound root to its outline, uses the
 * tertiary content font size and the LARGE logo position, and skips flexbox fitting. After the
 * shared binding, it overwrites the title text with the asset's duration as a clock string
 * whenever a duration is present.
 */
package com.selnelix.corecomponents.view.collections.rail.cell.vod

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.annotation.Dimension

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.common.extensions.toClockString
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.ui.core.TileLocation
import app.ui.binding2.LargeVodCellBinding
import fp.ChannelLogoLocation
import resources.R
import kotlin.time.Duration.Companion.milliseconds

@Instrumented
class LargeVodCell constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseVodCell(context, attrs, defStyleAttr) {

    /**
     * Created during construction, before init, so binding.root is ready when the init block runs.
     */
    private val binding: LargeVodCellBinding = LargeVodCellBinding.inflate(LayoutInflater.from(context), this)

    init {
        binding.root.apply {
            clipToOutline = true
        }
    }

    override val contentFontSize: Float by lazy { resources.getDimension(R.dimen.tertiary_content_font_size) }
    override val channelLogoLocation: ChannelLogoLocation
        get() = ChannelLogoLocation.LARGE

    override val horizontalMargin: Int
        /**
         * Doubled so the start and end spacing are both taken from the width.
         */
        @Dimension
        get() = resources.getDimensionPixelSize(R.dimen.spacing_content_start_end) * 2

    override fun hasFlexboxLayout(): Boolean {
        return false
    }

    /**
     * Runs after the base binding so the duration replaces whatever title it set; with no
     * duration, the title from the base binding stays. For example, 90,000 ms becomes a 90-second
     * Duration formatted by toClockString.
     */
    override fun bindImage(asset: CollectionAssetUiModel, location: TileLocation) {
        super.bindImage(asset, location)
        asset.durationInMilliseconds?.let {
            binding.titleText.text = it.toLong().milliseconds.toClockString(true)
        }
    }
}
