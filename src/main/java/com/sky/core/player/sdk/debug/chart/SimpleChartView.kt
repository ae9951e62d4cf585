/*
 * Draws a line chart: one polyline per series, scaled to that series' max across the padded width,
 * with an optional fill under it, a bottom baseline and a legend stacked on the left. setData sets
 * the bounds and baseline color, then matches the per-series path and paint slots to the list and
 * rebuilds the paths, then lays out the legends and requests a redraw. onLayout replays the stored
 * list so the paths track the view size. onDraw walks the slots in list order, cutting the next
 * filled series' area out of each fill before stroking the line.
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
import android.graphics.Region
import android.os.Build
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue

import graphics.Style
import graphics.TextData

/**
 * A view that uses [Path] and [Paint] to display a simple line chart
 */
class SimpleChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) :
    ChartView(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Per-series slots indexed like the data list. addSeries and updateSeries always change all
     * four lists together, so their sizes stay equal.
     */
    private val linePaths = mutableListOf<Path>()
    private val strokePaints = mutableListOf<Paint>()

    /**
     * Null for an unfilled series. Whether a slot has a fill is fixed when the slot is created and
     * is not revisited while the slot is reused.
     */
    private val fillPaths = mutableListOf<Path?>()
    private val fillPaints = mutableListOf<Paint?>()

    private val labels = mutableListOf<TextData>()
    private val baselinePath = Path()

    private lateinit var baselinePaint: Paint
    private lateinit var labelPaint: TextPaint

    private var data: List<ChartData> = emptyList()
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
    }

    /**
     * Excludes the inside of path from later drawing: clipOutPath from API 26, the DIFFERENCE
     * region op before that.
     */
    private fun Canvas.clipOutside(path: Path) = if (Build.VERSION.SDK_INT >= 26) {
        clipOutPath(path)
    } else {
        @Suppress("DEPRECATION")
        clipPath(path, Region.Op.DIFFERENCE)
    }

    /**
     * Spreads samples evenly and maps 0 to the bottom and max to the top. For example, 5 samples
     * over a width of 400 give step 100; with height 200 and max 10, the value 5 lands 100 above
     * the bottom.
     */
    private fun buildPaths(data: ChartData, strokePath: Path, fillPath: Path?) {
        val step = bounds.width() / (data.samples.size - 1)

        // When false, the next point starts a new subpath with moveTo instead of joining the
        // previous one.
        var lastValue = false
        strokePath.reset()
        data.samples.forEachIndexed { index, v ->
            val x = bounds.left + index * step
            val y = bounds.bottom - bounds.height() * v / data.max

            if (index == 0 || !lastValue) {
                strokePath.moveTo(x, y)
            } else
                strokePath.lineTo(x, y)

            // leading -1 samples of an unfilled series are skipped rather than joined
            lastValue = !((v == -1f) && (!lastValue && !data.style.fill))
        }

        // Copies the line and runs it down to the bottom-right and bottom-left corners; filling
        // closes the shape back to its start, covering the area under the line.
        if (data.style.fill && fillPath != null) {
            fillPath.set(strokePath)
            fillPath.lineTo(bounds.right, bounds.bottom)
            fillPath.lineTo(bounds.left, bounds.bottom)
        }
    }

    /**
     * Appends one slot to every list; the fill path and paint exist only when the style asks for
     * fill.
     */
    private fun addSeries(style: Style) {
        linePaths += Path()
        strokePaints += Paint(ANTI_ALIAS_FLAG).apply {
            this.style = Paint.Style.STROKE
            strokeWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                1.5f,
                resources.displayMetrics
            )
        }
        if (style.fill) {
            fillPaths += Path()
            fillPaints += Paint(ANTI_ALIAS_FLAG).apply {
                this.style = Paint.Style.FILL
            }
        } else {
            fillPaths += null
            fillPaints += null
        }
    }

    /**
     * Returns the first filled slot after index, or null; onDraw clips it out so an earlier fill
     * does not paint over the next filled series.
     */
    private fun nextFillPath(index: Int): Path? {
        for (i in index + 1 until fillPaths.size) {
            val p = fillPaths[i]
            if (p != null) return p
        }
        return null
    }

    /**
     * Also sets bounds, so it must run before updateSeries and updateLabels. The color comes from
     * the last filled series, with fallback index 0. With no filled series, the previous color
     * stays; an empty list resets to palette 0.
     */
    private fun updateBaselineColor(data: List<ChartData>) {
        bounds.set(
            paddingStart.toFloat(), paddingTop.toFloat(),
            width - paddingEnd.toFloat(), height - paddingBottom.toFloat()
        )
        baselinePath.reset()
        baselinePath.moveTo(bounds.left, bounds.bottom)
        baselinePath.lineTo(bounds.right, bounds.bottom)
        if (data.isNotEmpty()) {
            val last = data.lastOrNull { it.style.fill }
            if (last != null) {
                val rgb = last.style.resolveColor(0)
                baselinePaint.color = Color.rgb(rgb[0], rgb[1], rgb[2])
            }
        } else {
            baselinePaint.color = Color.rgb(ChartData.palette[0][0], ChartData.palette[0][1], ChartData.palette[0][2])
        }
    }

    /**
     * Stacks legends on the left. y is the text baseline: two 12 px legends with 2 px padding get
     * y values of 12 and 26. Series without a legend take no space.
     */
    private fun updateLabels(data: List<ChartData>) {
        labels.clear()
        val padding = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            2f,
            resources.displayMetrics
        )
        var h = 0f
        data.forEachIndexed { index, chartData ->
            chartData.legend?.also { legend ->
                val rect = Rect()
                labelPaint.getTextBounds(legend, 0, legend.length, rect)
                // The series position is the fallback color index, the same as for the strokes, so
                // each label matches its line.
                val rgb = data[index].style.resolveColor(index)
                val data = TextData(
                    legend,
                    bounds.left,
                    h + rect.height(),
                    Color.rgb(rgb[0], rgb[1], rgb[2])
                )
                labels.add(data)
                h += rect.height() + padding
            }
        }
    }

    private fun updateSeries(data: List<ChartData>) {
        val count = data.size
        // Slots are dropped whenever the data has fewer series than there are slots; the needed
        // ones are recreated below.
        if (count < linePaths.size) {
            linePaths.clear()
            strokePaints.clear()
            fillPaths.clear()
            fillPaints.clear()
        }
        // Reuses slots in place and appends only the ones that are missing.
        for (i in 0 until count) {
            if (i >= linePaths.size) {
                addSeries(data[i].style)
            }
            val rgb = data[i].style.resolveColor(i)
            strokePaints[i].color = Color.argb(200, rgb[0], rgb[1], rgb[2])
            fillPaints[i]?.also {
                it.color = Color.argb(128, rgb[0], rgb[1], rgb[2])
            }
            buildPaths(data[i], linePaths[i], fillPaths[i])
        }
    }

    override fun setData(data: List<ChartData>) {
        updateBaselineColor(data)
        updateSeries(data)
        updateLabels(data)
        postInvalidate()

        // Kept for onLayout, which rebuilds the paths when the size changes.
        this.data = data
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = linePaths.size
        for (i in 0 until count) {
            val fillPaint = fillPaints[i]
            if (fillPaint != null) {
                val fillPath = fillPaths[i]
                if (fillPath != null) {
                    canvas.save()
                    // keep this fill out of the area covered by the next filled series
                    nextFillPath(i)?.also {
                        canvas.clipOutside(it)
                    }
                    canvas.drawPath(fillPath, fillPaint)
                    canvas.restore()
                }
            }
            canvas.drawPath(linePaths[i], strokePaints[i])
            labels.forEach { label ->
                labelPaint.color = label.color
                canvas.drawText(label.text, label.x, label.y, labelPaint)
            }
        }
        // Drawn last so that the baseline sits above every fill and line.
        canvas.drawPath(baselinePath, baselinePaint)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Bounds depend on the current size, so the stored series are rebuilt after every layout
        // pass.
        setData(data)
    }
}
