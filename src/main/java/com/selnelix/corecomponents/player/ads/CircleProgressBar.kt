/*
 * Draws a circular progress ring made of a full background circle and a foreground arc. The arc
 * shows a fixed fraction starting at the top, or, while an animator runs, a half circle that
 * spins. Construction reads the stroke width and two colours from XML attributes or resource
 * defaults, then builds both stroke paints. onSizeChanged derives the centre, radius and arc
 * bounds. onDraw picks the arc mode by whether indeterminateAnimator is non-null; setting progress
 * ends spinning, and startIndeterminateAnimation begins it.
 */
package com.selnelix.corecomponents.player.ads

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import serialization.SerializerAnnotation
import app.resources2.BoolRes
import app.resources2.DimenRes
import app.resources2.StyleableRes
import app.ui.window.resolveFloat
import com.newrelic.agent.android.instrumentation.Instrumented
import colors.ColorResolver as ContextColors

@SerializerAnnotation
@Instrumented
open class CircleProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Fraction of a full turn: onDraw sweeps progress * 360 degrees, so 0.25f draws a quarter
     * circle.
     */
    var progress = 0f
        set(value) {
            field = value
            // Setting a determinate value cancels any indeterminate animation.
            indeterminateAnimator?.cancel()
            // Nulling the field, not only cancelling it, is what makes onDraw switch back to the
            // determinate arc.
            indeterminateAnimator = null
            invalidate()
        }

    protected var progressWidth = 0f
    protected var backgroundWidth = 0f
    protected var centerX = 0f
    protected var centerY = 0f
    protected var radius = 0f

    var indeterminateStart = 0f
    /**
     * Non-null exactly while indeterminate mode is active; onDraw tests it, and
     * startIndeterminateAnimation checks it so a second animator is never started.
     */
    var indeterminateAnimator: ValueAnimator? = null

    protected var progressPaint = Paint()
    protected var backgroundPaint = Paint()

    protected var circleProgressBarbackgroundColor = 0
    protected var circleProgressBarForegroundColor = 0

    protected val oval = RectF()

    /**
     * Order matters: createPaints copies the colours and widths read here into the paints, and
     * later changes to those fields do not reach the paints.
     */
    init {
        readAttributes(context, attrs)
        createPaints()
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            // Attributes missing from the XML fall back to the same defaults applyDefaults uses;
            // the array is recycled once read.
            val typedArray = context.obtainStyledAttributes(attrs, StyleableRes.styleableC, 0, 0)
            setViewElementsWidth(typedArray.getFloat(StyleableRes.indexF, resolveFloat(resources, DimenRes.dimenD, true)))
            circleProgressBarbackgroundColor = typedArray.getColor(StyleableRes.indexD, ContextColors.getColor(context, BoolRes.boolPortrait))
            circleProgressBarForegroundColor = typedArray.getColor(StyleableRes.indexE, ContextColors.getColor(context, BoolRes.boolCompact))
            typedArray.recycle()
        } else {
            applyDefaults()
        }
    }

    private fun createPaints() {
        backgroundPaint = Paint().apply {
            color = circleProgressBarbackgroundColor
            style = Paint.Style.STROKE
            strokeWidth = backgroundWidth
            isAntiAlias = true
        }
        progressPaint = Paint().apply {
            color = circleProgressBarForegroundColor
            style = Paint.Style.STROKE
            strokeWidth = progressWidth
            isAntiAlias = true
        }
    }

    private fun applyDefaults() {
        setViewElementsWidth(resolveFloat(resources, DimenRes.dimenD, true))
        circleProgressBarbackgroundColor = ContextColors.getColor(context, BoolRes.boolPortrait)
        circleProgressBarForegroundColor = ContextColors.getColor(context, BoolRes.boolCompact)
    }

    private fun setViewElementsWidth(width: Float) {
        backgroundWidth = width
        progressWidth = width
    }

    /**
     * Starts the indeterminate arc animation if it is not already running.
     */
    fun startIndeterminateAnimation() {
        if (indeterminateAnimator == null) {
            // Moves the start angle linearly from 0 to 360 every 1.6 s and repeats forever, so the
            // half arc makes one revolution per cycle.
            indeterminateAnimator = ValueAnimator.ofInt(0, 360).apply {
                duration = 1600L
                interpolator = LinearInterpolator()
                repeatCount = ValueAnimator.INFINITE
                addUpdateListener { animation ->
                    indeterminateStart = (animation.animatedValue as Int).toFloat()
                    invalidate()
                }
                start()
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawCircle(centerX, centerY, radius, backgroundPaint)
        if (indeterminateAnimator != null) {
            canvas.drawArc(oval, indeterminateStart, 180f, false, progressPaint)
        } else {
            // Canvas angles run clockwise from three o'clock, so 270 starts the arc at the top.
            canvas.drawArc(oval, 270f, progress * 360, false, progressPaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        centerX = w / 2f
        centerY = h / 2f
        // Example: a 200 x 200 view with progressWidth 10 gets centre (100, 100), radius 90 and
        // oval bounds from 10 to 190 on both axes.
        radius = centerX - progressWidth
        // Kotlin's index-set convention turns this into oval.set(left, top, right, bottom).
        oval[centerX - radius, centerY - radius, centerX + radius] = centerY + radius
        super.onSizeChanged(w, h, oldw, oldh)
    }
}
