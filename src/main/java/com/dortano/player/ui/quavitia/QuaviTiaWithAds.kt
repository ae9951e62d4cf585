/*
 * Draws a custom seek bar track with a played part, a remaining part, an optional buffered range
 * in a third color, small marker dots, a round thumb and a rounded preview bitmap shown above the
 * thumb while scrubbing. onDraw turns progress, the buffer window and the marker fractions into x
 * coordinates inside an inset of scrubbingThumbRadius at each end. It then either splits the track
 * into segments around the markers or draws one line, using drawProgressWithBuffer or
 * drawProgressLine for each piece. The view registers itself as the platform seek bar listener and
 * forwards events to the listener given to setOnSeekBarChangeListener, with the reported progress
 * clamped to the buffer window. The thumbnail fade is started from onDraw, and its callback writes
 * the alpha, scale and radius state that drawing reads.
 */
package com.dortano.player.ui.quavitia

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import ui.animation.FadeAnimator
import com.dortano.player.ui.PlayerColorIds
import com.dortano.player.ui.PlayerDimenIds
import com.dortano.player.ui.PlayerStyleables

class QuaviTiaWithAds @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatSeekBar(context, attrs, defStyleAttr), SeekBar.OnSeekBarChangeListener {

    /**
     * Resource dimensions come back in pixels. strokeWidth sets the width of all three line paints
     * and is also used to derive markerRadius and markerGap.
     */
    private val strokeWidth = resources.getDimensionPixelSize(PlayerDimenIds.playerDimen8).toFloat()
    private val scrubbingThumbRadius = resources.getDimensionPixelSize(PlayerDimenIds.playerDimen9).toFloat()
    private val minThumbRadius = resources.getDimensionPixelSize(PlayerDimenIds.playerDimen10).toFloat()
    private val maxThumbRadius = resources.getDimensionPixelSize(PlayerDimenIds.playerDimen13).toFloat()
    /**
     * The marker dot's diameter equals the track thickness.
     */
    private val markerRadius = strokeWidth / 2
    /**
     * markerGap is the distance from a marker's center to the nearest endpoint of the segments
     * beside it. Round caps extend each line by strokeWidth / 2 past its endpoint, which the two
     * half-stroke terms account for.
     */
    private val markerGap =
        strokeWidth / 2 + resources.getDimensionPixelSize(PlayerDimenIds.playerDimen6) + strokeWidth / 2

    private val thumbnailWidth =
        resources.getDimensionPixelOffset(PlayerDimenIds.playerDimen14)
            .toFloat()
    /**
     * -1 means the height is not computed yet. The thumbnailBitmap setter computes it from the
     * first accepted bitmap, and it is reset when thumbnailsAvailable turns false.
     */
    private var thumbnailHeight = -1.0f
    private val thumbnailVerticalOffset =
        resources.getDimensionPixelOffset(PlayerDimenIds.playerDimen12).toFloat()
    private val thumbnailCornerRadius =
        resources.getDimensionPixelOffset(PlayerDimenIds.playerDimen11).toFloat()
    private val defaultProgressColor = ContextCompat.getColor(context, PlayerColorIds.playerColor3)
    private val defaultBufferColor = ContextCompat.getColor(context, PlayerColorIds.playerColor4)
    private val defaultThumbColor = ContextCompat.getColor(context, PlayerColorIds.playerColor5)

    /**
     * drawLine always strokes, so strokeWidth and the round cap set the line's shape. The color is
     * chosen in init from attributes.
     */
    private val progressPaint = Paint().apply {
        style = Paint.Style.FILL
        strokeCap = Paint.Cap.ROUND
        isAntiAlias = true
        strokeWidth = this@QuaviTiaWithAds.strokeWidth
    }

    private val remainingPaint = Paint().apply {
        style = Paint.Style.FILL
        strokeCap = Paint.Cap.ROUND
        isAntiAlias = true
        strokeWidth = this@QuaviTiaWithAds.strokeWidth
    }

    /**
     * Unlike the progress and remaining colors, the buffer color always comes from resources and
     * is not styleable.
     */
    private val bufferPaint = Paint().apply {
        style = Paint.Style.FILL
        strokeCap = Paint.Cap.ROUND
        isAntiAlias = true
        strokeWidth = this@QuaviTiaWithAds.strokeWidth
        color = ContextCompat.getColor(context, PlayerColorIds.playerColor2)
    }

    private val thumbPaint = Paint().apply {
        isAntiAlias = true
    }

    private val markerPaint = Paint().apply {
        isAntiAlias = true
        color = ContextCompat.getColor(context, PlayerColorIds.playerColor1)
    }

    /**
     * Start and end are in the same units as progress and max. A larger end raises max, e.g. max
     * 100 and window (20, 150) makes max 150.
     */
    var bufferWindow: Pair<Long, Long>? = null
        set(value) {
            value?.let {
                if (it.second > max) {
                    max = it.second.toInt()
                }
            }
            field = value
            invalidate()
        }

    /**
     * Each value is a fraction of the track width, so 0.5 puts a marker at the middle of the
     * track.
     */
    var markdownsPercentagesList: List<Float> = emptyList()
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Besides drawing, this gates the thumbnail and touch input: onTouchEvent returns false when
     * it is off.
     */
    var hasThumb = true
        set(value) {
            if (value == field) {
                return
            }
            field = value
            invalidate()
        }

    var thumbnailsAvailable = false
        set(value) {
            // Only the false-to-true change walks the ancestors, so the thumbnail drawn above the
            // bar is not clipped.
            if (!field && value) {
                disableParentClipping()
            }

            field = value
            // field is already false here, so the setter's null branch accepts and stores the
            // null.
            if (!value) {
                thumbnailBitmap = null
                thumbnailHeight = -1.0f
            }
        }

    var thumbnailBitmap: Bitmap? = null
        set(value) {
            // A non-null bitmap is stored only while thumbnails are available, and null only while
            // they are not; other assignments are ignored. Height is derived once from the aspect
            // ratio, e.g. a 160x90 bitmap with thumbnailWidth 200 gives 200 * 0.5625 = 112.5.
            if (thumbnailsAvailable && value != null) {
                if (thumbnailHeight == -1.0f) {
                    val ratio = value.height.toFloat() / value.width.toFloat()
                    thumbnailHeight = thumbnailWidth * ratio
                }
                field = value
                invalidate()
            } else if (!thumbnailsAvailable && value == null) {
                field = value
            }
        }

    /**
     * Set from outside the view. onDraw reads it to start or end the thumbnail fade, and
     * getCurrentThumbRadius reads it to pick a radius.
     */
    var scrubbing = false

    /**
     * These stay at zero until the fade animator calls thumbAnimationListener.
     */
    private var thumbAlpha = 0
    private var thumbScale = 0.0f
    private var thumbRadiusFraction = 0.0f
    private val thumbAnimator = FadeAnimator()
    private var seekBarListener: OnSeekBarChangeListener? = null

    /**
     * Maps a fade fraction f in 0..1 to alpha 0..255, truncating, e.g. 0.5 gives 127. Scale and
     * radius fraction both equal f.
     */
    private val thumbAnimationListener: (Float) -> Unit = {
        thumbAlpha = (ALPHA_MAX * it).toInt()
        thumbScale = it
        thumbRadiusFraction = it
        invalidate()
    }

    init {
        val array = context.obtainStyledAttributes(attrs, PlayerStyleables.quaviTiaAttrs, defStyleAttr, 0)

        hasThumb = array.getBoolean(PlayerStyleables.hasThumbAttr, hasThumb)
        progressPaint.color = array.getColor(PlayerStyleables.progressColorAttr, defaultProgressColor)
        // The remaining color falls back to the buffer default color resource.
        remainingPaint.color = array.getColor(PlayerStyleables.remainingColorAttr, defaultBufferColor)
        thumbPaint.color = array.getColor(PlayerStyleables.thumbColorAttr, defaultThumbColor)

        array.recycle()

        // Must call super, because the overridden setOnSeekBarChangeListener only stores the
        // external listener for forwarding.
        super.setOnSeekBarChangeListener(this)
    }

    /**
     * Pulls a value back into the buffer window and moves the bar there too. For example, window
     * (20, 80) and value 90 call setProgress(80) and return 80. Without a window the value passes
     * through unchanged.
     */
    private fun clampProgress(value: Int): Int {
        return bufferWindow?.let { window ->
            val windowEnd = window.second.toInt()
            val windowStart = window.first.toInt()
            when {
                value > windowEnd -> windowEnd.also(::setProgress)
                value < windowStart -> windowStart.also(::setProgress)
                else -> value
            }
        } ?: value
    }

    /**
     * Maps the window to pixels with the same formula as progress. For example, width 1000 and
     * inset 10 give 980 px; with max 100, window (25, 50) becomes (255, 500).
     */
    private fun bufferWindowPositions(widthWithoutThumbRadius: Float): Pair<Float, Float>? {
        return bufferWindow?.let { window ->
            val start = scrubbingThumbRadius + (window.first * widthWithoutThumbRadius / max)
            val end = scrubbingThumbRadius + (window.second * widthWithoutThumbRadius / max)
            start to end
        }
    }

    private fun markdownsAfterProgress(
        widthWithoutThumbRadius: Float,
        progressXInWidth: Float
    ): List<Float> {
        // Only markers at or after the progress x are returned, so markers behind the playhead are
        // neither drawn nor used to split the track.
        return markdownsPercentagesList
            .map { scrubbingThumbRadius + (it * widthWithoutThumbRadius) }
            .filter { it >= progressXInWidth }
    }

    private fun disableParentClipping() {
        var parentGroup = parent
        // Stops at the first parent that is not a ViewGroup, such as the view root.
        while (parentGroup != null && parentGroup is ViewGroup) {
            val viewGroup = parentGroup
            viewGroup.clipChildren = false
            viewGroup.clipToPadding = false
            parentGroup = parentGroup.getParent()
        }
    }

    private fun drawProgressLine(canvas: Canvas, progressXInWidth: Float, startX: Float, endX: Float, centeredY: Float) {
        // The segment lies wholly behind, wholly ahead of, or across the progress point. In the
        // last case it is split into two colors.
        if (endX < progressXInWidth) {
            // We've scrubbed past the end
            canvas.drawLine(startX, centeredY, endX, centeredY, progressPaint)
        } else if (startX > progressXInWidth) {
            // We've scrubbed before the beginning
            canvas.drawLine(startX, centeredY, endX, centeredY, remainingPaint)
        } else {
            canvas.drawLine(progressXInWidth, centeredY, endX, centeredY, remainingPaint)
            canvas.drawLine(startX, centeredY, progressXInWidth, centeredY, progressPaint)
        }
    }

    /**
     * Draw order matters: later lines cover earlier ones, so the buffer is always drawn after the
     * remaining line it sits on.
     */
    private fun drawProgressWithBuffer(
        canvas: Canvas,
        progressXInWidth: Float,
        startX: Float,
        endX: Float,
        centeredY: Float,
        bufferWindowMinX: Float,
        bufferWindowMaxX: Float
    ) {
        // Only the window start is compared, so progress past the window end still counts as on
        // the buffer.
        val isOnBuffer = progressXInWidth >= bufferWindowMinX
        // x coordinate where buffer layer ends
        val bufferMaxX = minOf(endX, bufferWindowMaxX)
        // progress layer starts at the buffer window start when the progress is inside the buffer window
        val x = if (isOnBuffer) bufferWindowMinX else progressXInWidth

        // In this branch the whole segment is behind the playhead.
        if (endX <= progressXInWidth) {
            // We've scrubbed past the end
            val x2 = if (isOnBuffer) {
                progressXInWidth
            } else {
                if (progressXInWidth < bufferWindowMinX) {
                    bufferMaxX
                } else {
                    bufferWindowMinX
                }
            }
            val markdownMinX = minOf(startX, bufferWindowMinX)
            canvas.drawLine(x, centeredY, endX, centeredY, progressPaint)
            // remaining layer until the progress
            canvas.drawLine(markdownMinX, centeredY, x, centeredY, remainingPaint)
            // buffer layer after the progress
            canvas.drawLine(x2, centeredY, bufferMaxX, centeredY, bufferPaint)
        } else if (startX > progressXInWidth) {
            // We've scrubbed before the beginning
            canvas.drawLine(startX, centeredY, endX, centeredY, remainingPaint)

            // The buffer is drawn only if the window overlaps this segment, and after the
            // remaining line so it shows over it.
            if (startX < bufferWindowMaxX && bufferWindowMinX < endX) {
                // if we are on the current markdown, paint the buffer only after the progress bar
                val minValueForBuffer = if (isOnBuffer && progressXInWidth > startX) {
                    progressXInWidth
                } else {
                    maxOf(startX, bufferWindowMinX)
                }
                canvas.drawLine(minValueForBuffer, centeredY, bufferMaxX, centeredY, bufferPaint)
            }
        } else {
            // In this branch the segment contains the progress point. The played part starts at
            // the window start when progress is on the buffer, and the buffer is drawn from the
            // playhead or the window start to bufferMaxX.
            canvas.drawLine(startX, centeredY, endX, centeredY, remainingPaint)
            canvas.drawLine(x, centeredY, progressXInWidth, centeredY, progressPaint)
            if (bufferWindowMinX < endX) {
                canvas.drawLine(
                    if (isOnBuffer) progressXInWidth else bufferWindowMinX,
                    centeredY,
                    bufferMaxX,
                    centeredY,
                    bufferPaint
                )
            }
        }
    }

    /**
     * Each marker ends the segment before it at marker - markerGap, clamped to the track start,
     * and the next segment begins at marker + markerGap. For track 10..990, markers at 255 and 500
     * and a gap of 6, the segments are 10..249, 261..494 and 506..990. The dots are drawn after
     * their segments, so they sit on top.
     */
    private fun drawMarkdowns(
        canvas: Canvas,
        markdownsPositionsAfterProgress: List<Float>,
        trackStartX: Float,
        trackEndX: Float,
        centeredY: Float,
        drawMarkdownSegment: (Float, Float) -> Unit,
    ) {
        markdownsPositionsAfterProgress.forEachIndexed { index, position ->
            val startX = maxOf(trackStartX, position - markerGap)
            val startXNewSegment = if (index == 0) {
                trackStartX
            } else {
                markdownsPositionsAfterProgress[index - 1] + markerGap
            }

            drawMarkdownSegment(startXNewSegment, startX)

            if (index == markdownsPositionsAfterProgress.lastIndex) {
                drawMarkdownSegment(minOf(trackEndX, position + markerGap), trackEndX)
            }

            canvas.drawCircle(
                position,
                centeredY,
                markerRadius,
                markerPaint
            )
        }
    }

    private fun drawMarkdownSegment(
        bufferPosition: Pair<Float, Float>?,
        progressXInWidth: Float,
        canvas: Canvas,
        centeredY: Float,
        startX: Float,
        endX: Float,
    ) {
        if (bufferPosition != null) {
            drawProgressWithBuffer(
                canvas,
                progressXInWidth,
                startX,
                endX,
                centeredY,
                bufferPosition.first,
                bufferPosition.second
            )
        } else {
            drawProgressLine(canvas, progressXInWidth, startX, endX, centeredY)
        }
    }

    /**
     * A loaded thumbnail takes priority over scrubbing when choosing the thumb radius.
     */
    private fun getCurrentThumbRadius() = when {
        thumbnailBitmap != null -> getScaledThumbnailThumbRadius()
        scrubbing -> scrubbingThumbRadius
        else -> minThumbRadius
    }

    private fun getScaledThumbnailThumbRadius(): Float {
        // Linear interpolation: fraction 0 gives minThumbRadius, 1 gives maxThumbRadius and 0.5
        // gives the midpoint.
        return minThumbRadius + ((maxThumbRadius - minThumbRadius) * thumbRadiusFraction)
    }

    private fun drawThumb(canvas: Canvas, progressXInWidth: Float, centeredY: Float) {
        canvas.drawCircle(
            progressXInWidth,
            centeredY,
            getCurrentThumbRadius(),
            thumbPaint
        )
    }

    private fun drawThumbnail(
        canvas: Canvas,
        startX: Float,
        endX: Float,
        progressXInWidth: Float,
        centeredY: Float,
    ) {
        val scaledThumbnailWidth = thumbnailWidth * thumbScale
        val scaledThumbnailHeight = thumbnailHeight * thumbScale
        val scaledThumbnailWidthHalf = scaledThumbnailWidth / 2

        // The thumbnail is centered on the playhead but kept within start..end. For example, start
        // 10, width 200 and progress 50 give 50 - 100 <= 10, so left = 10.
        val left =
            if (progressXInWidth - scaledThumbnailWidthHalf <= startX) {
                startX
            } else if (progressXInWidth + scaledThumbnailWidthHalf >= endX) {
                endX - scaledThumbnailWidth
            } else {
                progressXInWidth - scaledThumbnailWidthHalf
            }

        // This places the image above the scrubbing thumb. It becomes negative once the image is
        // taller than about half the view, which is why parent clipping is turned off.
        val top = centeredY -
            scrubbingThumbRadius -
            scaledThumbnailHeight -
            thumbnailVerticalOffset

        // A new rounded drawable is built on every draw, carrying the current fade alpha.
        val drawable = RoundedBitmapDrawableFactory
            .create(resources, thumbnailBitmap)
            .apply {
                cornerRadius = thumbnailCornerRadius
                alpha = thumbAlpha
                setBounds(
                    left.toInt(),
                    top.toInt(),
                    (left + scaledThumbnailWidth).toInt(),
                    (top + scaledThumbnailHeight).toInt()
                )
            }

        drawable.draw(canvas)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val width = measuredWidth.toFloat()
        val height = measuredHeight.toFloat()
        val start = scrubbingThumbRadius
        val end = width - scrubbingThumbRadius
        val centeredY = height / 2f
        // The width the bar(and buffer) occupies
        val widthWithoutThumbRadius = width - (2 * scrubbingThumbRadius)
        // The x position corresponding to the current progress
        val progressXInWidth = start + ((progress * widthWithoutThumbRadius) / max)

        val markdownsPositionsAfterProgress =
            markdownsAfterProgress(widthWithoutThumbRadius, progressXInWidth)

        val bufferWindowPositions = bufferWindowPositions(widthWithoutThumbRadius)

        // When markers exist, every segment between them still gets the buffer or plain treatment
        // through drawMarkdownSegment.
        when {
            markdownsPositionsAfterProgress.isNotEmpty() -> {
                drawMarkdowns(
                    canvas, markdownsPositionsAfterProgress,
                    start, end, centeredY,
                ) { startX, endX ->
                    drawMarkdownSegment(
                        bufferWindowPositions,
                        progressXInWidth,
                        canvas,
                        centeredY,
                        startX,
                        endX
                    )
                }
            }
            bufferWindowPositions != null -> {
                drawProgressWithBuffer(
                    canvas,
                    progressXInWidth,
                    start,
                    end,
                    centeredY,
                    bufferWindowPositions.first,
                    bufferWindowPositions.second
                )
            }
            else -> {
                drawProgressLine(canvas, progressXInWidth, start, end, centeredY)
            }
        }

        // The thumb is drawn after the track so it covers the line.
        if (hasThumb) {
            drawThumb(canvas, progressXInWidth, centeredY)
        }

        if (hasThumb && thumbnailBitmap != null) {
            // The fade starts from draw: show when scrubbing begins, hide when it ends. The image
            // keeps drawing until the fade-out is complete.
            if (scrubbing && thumbAnimator.canShow()) {
                thumbAnimator.show(thumbAnimationListener)
            } else if (!scrubbing && thumbAnimator.canHide()) {
                thumbAnimator.hide(thumbAnimationListener)
            }

            if (scrubbing || !thumbAnimator.isFullyHidden()) {
                drawThumbnail(canvas, start, end, progressXInWidth, centeredY)
            }
        }
    }

    /**
     * Forwards the clamped progress, not the raw one. Unit is returned when no listener is set.
     */
    override fun onProgressChanged(
        seekBar: SeekBar?,
        progress: Int,
        fromUser: Boolean
    ) = seekBarListener?.onProgressChanged(seekBar, clampProgress(progress), fromUser) ?: Unit

    override fun onStartTrackingTouch(
        seekBar: SeekBar?
    ) = seekBarListener?.onStartTrackingTouch(seekBar) ?: Unit

    override fun onStopTrackingTouch(
        seekBar: SeekBar?
    ) = seekBarListener?.onStopTrackingTouch(seekBar) ?: Unit

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Without a thumb, touches are not consumed, so the bar cannot be dragged.
        return if (!hasThumb) {
            false
        } else {
            super.onTouchEvent(event)
        }
    }

    override fun setOnSeekBarChangeListener(listener: OnSeekBarChangeListener?) {
        seekBarListener = listener
    }

    companion object {
        private const val ALPHA_MAX = 255
    }
}
