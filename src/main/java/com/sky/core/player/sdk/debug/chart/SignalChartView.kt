/*
 * Draws a signal gauge from the third series: up to five circles centred on the bottom-left corner
 * of the padded area, filled and stroked in that series' color, plus a bottom baseline and legend
 * labels. setData first computes the bounds and baseline, then lays out labels for all but the
 * last series, then builds the circles from the third series' first sample, and finally requests a
 * redraw. onLayout replays the stored list so the geometry follows size changes.
 */
package com.sky.core.player.sdk.debug.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Paint.ANTI_ALIAS_FLAG
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue

import graphics.TextData

/**
 * A view that uses [Path] and [Paint] to display a simple signal chart drawn as concentric circles
 *
 */
class SignalChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) :
    ChartView(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Rebuilt on every setData: cleared in layoutLabels, then appended by addLabel and by
     * updateSignal.
     */
    private val labels = mutableListOf<TextData>()
    private val baselinePath = Path()
    /**
     * Five reusable circle paths; the path at index 0 always gets radius 0.
     */
    private val paths = mutableListOf<Path>()

    private lateinit var baselinePaint: Paint
    private lateinit var labelPaint: TextPaint
    private lateinit var strokePaint: Paint
    private lateinit var fillPaint: Paint

    private var data: List<ChartData> = emptyList()
    /**
     * The padded drawing area, set in updateBaseline and read by the later setData steps and by
     * onDraw.
     */
    private val bounds = RectF()


    init {
        setLayerType(LAYER_TYPE_HARDWARE, null)
        baselinePaint = Paint(ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = Color.rgb(ChartData.palette[0][0], ChartData.palette[0][1], ChartData.palette[0][2])
            strokeWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                1.5f,
                resources.displayMetrics
            )
        }
        labelPaint = TextPaint(ANTI_ALIAS_FLAG).apply {
            textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                11f,
                resources.displayMetrics
            )
            isFakeBoldText = true
            color = Color.rgb(ChartData.palette[3][0], ChartData.palette[3][1], ChartData.palette[3][2])
        }
        strokePaint = Paint(ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                1.5f,
                resources.displayMetrics
            )
        }
        // Copies strokePaint's anti-aliasing and width, then switches to fill; updateSignal sets
        // the color for each data list.
        fillPaint = Paint(strokePaint).apply {
            style = Paint.Style.FILL
        }
        for (i in 0 until 5) {
            paths.add(Path())
        }
    }

    /**
     * Must run first in setData because it sets bounds. The color follows the third series' style,
     * with palette index 0 as the fallback; with fewer than three series, the color keeps its
     * previous value.
     */
    private fun updateBaseline(data: List<ChartData>) {
        bounds.set(
            paddingStart.toFloat(), paddingTop.toFloat(),
            width - paddingEnd.toFloat(), height - paddingBottom.toFloat()
        )
        baselinePath.reset()
        baselinePath.moveTo(bounds.left, bounds.bottom)
        baselinePath.lineTo(bounds.right, bounds.bottom)
        if (data.size >= 3) {
            val rgb = data[2].style.resolveColor(0)
            baselinePaint.color = Color.rgb(rgb[0], rgb[1], rgb[2])
        }
    }

    private fun updateSignal(data: List<ChartData>) {
        if (data.size >= 3) {
            val series = data[2]
            val rgb = series.style.resolveColor(0)
            // Alpha 200 of 255 for the outline and 128 for the fill, so overlapping circles show
            // through.
            strokePaint.color = Color.argb(200, rgb[0], rgb[1], rgb[2])
            fillPaint.color = Color.argb(128, rgb[0], rgb[1], rgb[2])

            // Only the first sample is used; an empty sample array leaves the paths as they were.
            series.samples.firstOrNull()?.also { v ->
                val radius = bounds.width().coerceAtMost(bounds.height())
                val left = bounds.left
                val bottom = bounds.bottom
                // one circle per level up to the current sample value
                paths.forEachIndexed { index, path ->
                    path.reset()
                    // Compares the level index with the sample: v = 2.5 draws circles 0, 1 and 2,
                    // and a negative v draws none.
                    if (index <= v) {
                        path.addCircle(left, bottom, radius * index / 4, Path.Direction.CW)
                    }
                }
            }
            // Places this series' legend at the bottom right, inset by twice the padding.
            series.legend?.also { legend ->
                val padding = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    2f,
                    resources.displayMetrics
                )
                val rect = Rect()
                labelPaint.getTextBounds(legend, 0, legend.length, rect)
                val c = ChartData.palette[3]
                labels.add(
                    TextData(
                        legend,
                        bounds.right - rect.width() - 2 * padding,
                        bounds.bottom - 2 * padding,
                        Color.rgb(c[0], c[1], c[2])
                    )
                )
            }
        } else {
            // With fewer than three series, no circles are drawn; only the labels and the baseline
            // remain.
            paths.forEach { it.reset() }
        }
    }

    /**
     * Appends a right-aligned label whose y is the top of bounds plus the height stacked so far.
     * Returns the space used (text height plus padding), or 0 when there is no legend.
     */
    private fun addLabel(data: ChartData, currentHeight: Float): Float {
        data.legend?.also { legend ->
            val padding = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                2f,
                resources.displayMetrics
            )
            val rect = Rect()
            labelPaint.getTextBounds(legend, 0, legend.length, rect)
            val c = ChartData.palette[3]

            labels.add(
                TextData(
                    legend,
                    bounds.right - rect.width() - 2 * padding,
                    bounds.top + currentHeight,
                    Color.rgb(c[0], c[1], c[2])
                )
            )
            return rect.height() + padding
        }
        return 0f
    }

    /**
     * Stacks labels for every series except the last; two legends 12 px high with 2 px padding get
     * offsets 0 and 14 and return 28. An empty list runs no iterations.
     */
    private fun layoutLabels(data: List<ChartData>): Float {
        labels.clear()
        var height = 0f
        for (i in 0 until data.size - 1) {
            val item = data[i]
            height += addLabel(item, height)
        }
        return height
    }

    override fun setData(data: List<ChartData>) {
        updateBaseline(data)
        layoutLabels(data)
        updateSignal(data)
        postInvalidate()
        // Stored so that onLayout can rebuild everything for the new size.
        this.data = data
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()
        // The circles spread beyond bounds from the corner, so drawing is clipped to the padded
        // area; labels and the baseline are drawn after restore, outside the clip.
        canvas.clipRect(bounds)
        // Fill first, then stroke, so the outline lies on top.
        paths.forEach { path ->
            canvas.drawPath(path, fillPaint)
            canvas.drawPath(path, strokePaint)
        }
        canvas.restore()
        labels.forEach { label ->
            canvas.drawText(label.text, label.x, label.y, labelPaint)
        }
        canvas.drawPath(baselinePath, baselinePaint)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Bounds depend on width and height, so the stored data is rebuilt each time layout runs.
        setData(data)
    }
}
