/*
 * Binds a VOD rail tile and fits its info row to the tile width. bindImage runs the shared
 * TileCellView binding and then sets the critic rating, expiration badge, episode info or genre,
 * year, seasons, channel logo presenter and progress. Only after setupContentLayout does it fit
 * the row. Fitting sums the widths of the visible children in the info_container flexbox, compares
 * the total with the cell width minus horizontalMargin, and on overflow hides one view, lets the
 * genre shrink and collapses the children. Subclasses decide the layout, the margin and whether a
 * flexbox exists at all.
 */
package com.selnelix.corecomponents.view.collections.rail.cell.vod

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.annotation.Dimension
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.doOnPreDraw
import androidx.core.view.isVisible

import com.google.android.flexbox.FlexboxLayout
import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.corecomponents.view.collections.rail.cell.TileCellView
import com.selnelix.corecomponents.view.widget.NowTvImageView
import com.selnelix.domain.common.ContentType
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.ui.core.TileLocation
import resources.R
import views.FlexboxExtensions
import views.setStyledText
import io.setTextOrGone
import kotlin.math.ceil

@Instrumented
abstract class BaseVodCell
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ) : TileCellView(context, attrs, defStyleAttr) {
        // Looked up on every access; it is null when the inflated layout has no
        // tile_additional_info view.
        val tileAdditionalEpisodeInfo: TextView?
            get() = findViewById(R.id.tile_additional_info)

        // When false, fitting is skipped entirely.
        abstract fun hasFlexboxLayout(): Boolean

        // Total horizontal space in pixels subtracted from the cell width before fitting.
        @get:Dimension
        abstract val horizontalMargin: Int

        override fun bindImage(
            asset: CollectionAssetUiModel,
            location: TileLocation,
        ) {
            super.bindImage(asset, location)

            bindRating(
                ratingIconUrl = asset.criticRatingIconUrl,
                ratingIconType = asset.criticRatingIconType,
                ratingPercentage = asset.criticRatingFilteredPercentage,
            )

            bindCyviZa(asset)

            with(asset) {
                // Episodes show episode info and clear the genre; all other types do the reverse,
                // so a reused cell never shows both.
                if (type == ContentType.TYPE_ASSET_EPISODE) {
                    bindEpisodeInfo(this, location)
                    clearGenre()
                } else {
                    bindGenre(genre)
                    clearEpisodeInfo()
                }

                setYear(year, type)
                // A season line appears only for positive numbers: null becomes -1 and, like 0,
                // clears it, while 2 shows seasonAsString.
                setSeasons(if ((seasonNumber ?: -1) > 0) seasonAsString else null)
                bindChannelLogoPresenter(this)
                setProgressValue(progress)
            }

            setupContentLayout()

            // Runs last so it measures the children after all the text and visibility above has
            // been set.
            fitFlexboxWhenMeasured()
        }

        override fun bindSeriesOrProgramme(
            asset: CollectionAssetUiModel,
            location: TileLocation,
        ) {
            // Adds the channel logo after the shared series or programme binding.
            super.bindSeriesOrProgramme(asset, location)
            bindChannelLogo(asset)
        }

        private fun fitFlexboxWhenMeasured() {
            if (!hasFlexboxLayout()) return

            findViewById<FlexboxLayout?>(R.id.info_container).apply {
                if (this != null) {
                    // A measured flexbox is fitted now; otherwise fitting waits for the next
                    // pre-draw pass, when sizes are known.
                    if (this.measuredWidth > 0 && this.measuredHeight > 0) {
                        fitChildrenToWidth(this)
                    } else {
                        this.doOnPreDraw { fitChildrenToWidth(this) }
                    }
                }
            }
        }

        private fun bindGenre(genre: String?) {
            findViewById<TextView>(R.id.genre_text_view)?.let {
                if (genre.isNullOrEmpty()) {
                    it.visibility = View.GONE
                } else {
                    it.setStyledText(genre, R.integer.tile_doc_genre_text_style, it.context)
                    it.visibility = View.VISIBLE
                }
            }
        }

        private fun bindEpisodeInfo(
            data: CollectionAssetUiModel,
            location: TileLocation,
        ) {
            if (location == TileLocation.Variant3) {
                tileAdditionalEpisodeInfo?.setTextOrGone(data.episodeTitle)
            } else {
                tileAdditionalEpisodeInfo?.setTextOrGone(data.episodeName)
            }
        }

        private fun clearEpisodeInfo() {
            tileAdditionalEpisodeInfo?.setTextOrGone(null)
        }

        private fun clearGenre() {
            findViewById<TextView>(R.id.genre_text_view)?.setTextOrGone(null)
        }

        // The available width comes from cellSize when known, else the flexbox's own measured
        // width, minus horizontalMargin; e.g. 300 px minus a 32 px margin leaves 268 px. Every
        // counted child adds 1 px on top of its width. Separators are counted but are never
        // hidden. Text views, and the image with id afterglowIcon, are the only views that can be
        // hidden.
        private fun fitChildrenToWidth(flexboxLayout: FlexboxLayout) {
            val widthFit = (cellSize?.cellWidth ?: flexboxLayout.measuredWidth) - horizontalMargin
            val autoMeasuredViews = mutableListOf<View>()
            var widthViewsUsed = 0

            (0..flexboxLayout.childCount).forEach { index ->
                flexboxLayout.getChildAt(index)?.let { childView ->
                    if (childView.isVisible) {
                        when {
                            FlexboxExtensions.isSeparator(childView) -> {
                                widthViewsUsed += measureChildWidth(childView) + 1
                            }
                            childView is TextView -> {
                                widthViewsUsed += measureTextWidth(childView) + 1
                                autoMeasuredViews.add(childView)
                            }
                            childView is NowTvImageView -> {
                                if (childView.id == R.id.afterglowIcon) {
                                    widthViewsUsed += measureImageWidth(childView) + 1
                                    autoMeasuredViews.add(childView)
                                }
                            }
                        }
                    }
                }
            }

            // For example, texts of 120 and 150 px and an 8 px separator give 121 + 151 + 9 = 281
            // px, which is at least 268, so the last measured view is hidden unless it is the
            // genre. The genre may then shrink and the children are collapsed.
            if (widthViewsUsed >= widthFit) {
                if (autoMeasuredViews.last().id != R.id.genre_text_view) {
                    autoMeasuredViews.last().isVisible = false
                }

                setGenreShrink(true)
                FlexboxExtensions.collapseChildren(flexboxLayout)
            } else {
                setGenreShrink(false)
            }
        }

        // A flexShrink of 1 lets the genre give up width on overflow; 0 keeps it at full size when
        // everything fits.
        private fun setGenreShrink(shrinkGenre: Boolean) {
            findViewById<TextView?>(R.id.genre_text_view)?.apply {
                val params = layoutParams as? FlexboxLayout.LayoutParams
                params?.apply { params.flexShrink = if (shrinkGenre) 1f else 0f }
                layoutParams = params
            }
        }

        // An unmeasured separator is read as an AppCompatImageView: its drawable's intrinsic width
        // plus left and right padding.
        private fun measureChildWidth(childView: View): Int {
            return if (childView.measuredWidth == 0) {
                val appCompatImageView = (childView as AppCompatImageView)
                appCompatImageView.drawable.intrinsicWidth + appCompatImageView.paddingLeft + appCompatImageView.paddingRight
            } else {
                childView.measuredWidth
            }
        }

        // An unmeasured image is counted at contentTomatoSize.
        private fun measureImageWidth(childView: NowTvImageView): Int {
            return if (childView.measuredWidth == 0) {
                contentTomatoSize
            } else {
                childView.measuredWidth
            }
        }

        // Measures the whole text on one line with the view's typeface and size, rounded up to
        // whole pixels; padding is not included.
        private fun measureTextWidth(childView: TextView): Int {
            val textPaint = Paint()
            textPaint.typeface = childView.typeface
            textPaint.textSize = childView.textSize
            val calculateWidth = textPaint.measureText(childView.text.toString())

            return ceil(calculateWidth).toInt()
        }
    }
