/*
 * Draws a titled column of text lines for the player debug overlay and receives VideoDebugListener
 * callbacks. Subclasses supply title, entryCount and resetEntries, and they write strings into
 * entries. layoutEntries turns the title and each non-null entry into positioned TextData items,
 * which onDraw paints and whose total size onMeasure reports. saveState and restoreState carry the
 * entry strings through a parcel.
 */
package com.sky.core.player.sdk.debug.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.AbsSavedState
import android.view.View
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.debug.VideoDebugListener
import kotlin.math.max
import kotlin.math.min
import kotlin.properties.Delegates

@SuppressLint("ViewConstructor")
@Instrumented
abstract class InfoView : View, VideoDebugListener {

    /**
     * Reading entries before onFinishInflate assigns it throws IllegalStateException from the
     * notNull delegate.
     */
    private val entriesDelegate = Delegates.notNull<Array<String>>()
    abstract val title: String
    abstract val entryCount: Int
    protected var entries: Array<String> by entriesDelegate
    private val textItems = mutableListOf<TextData>()
    /**
     * Content size in pixels, padding included, as read by onMeasure. Both start at 0, so before
     * the first layout the view measures 0x0 unless the spec is EXACTLY.
     */
    private var contentWidth = 0f
    private var contentHeight = 0f
    private lateinit var titlePaint: TextPaint
    private lateinit var valuePaint: TextPaint

    companion object {
        private val rgbColor = intArrayOf(0x79, 0x7D, 0x7F)

        @Instrumented
        private class SavedState : BaseSavedState {

            var textData by Delegates.notNull<ArrayList<String>>()

            constructor(state: Parcelable) : super(state)

            constructor(parcelIn: Parcel) : super(parcelIn) {

                val list = ArrayList<String>()
                parcelIn.readList(list, SavedState::class.java.classLoader)
                textData = list
            }

            override fun writeToParcel(parcelOut: Parcel, flags: Int) {
                super.writeToParcel(parcelOut, flags)
                parcelOut.writeList(textData)
            }

            @Instrumented
            private class SavedStateCreator : Parcelable.Creator<SavedState> {
                override fun createFromParcel(parcelIn: Parcel) = SavedState(parcelIn)
                override fun newArray(size: Int): Array<SavedState?> = arrayOfNulls(size)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<SavedState> = SavedStateCreator()
            }
        }
    }

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {

        isSaveEnabled = true

        // create paint for the title
        titlePaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        // Text sizes are in dp and converted to pixels with the display density: 12dp for the
        // title, 10dp for values.
        titlePaint.textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            12f, resources.displayMetrics
        )
        titlePaint.isFakeBoldText = true
        titlePaint.color = Color.rgb(rgbColor[0], rgbColor[1], rgbColor[2])

        // create paint for the values
        valuePaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        valuePaint.textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics
        )
        valuePaint.isFakeBoldText = true
        valuePaint.color = Color.rgb(rgbColor[0], rgbColor[1], rgbColor[2])
    }

    /**
     * Reset all info entries
     */
    abstract fun resetEntries()

    private fun measureBounds(text: String, textPaint: TextPaint): Rect {
        val bounds = Rect()
        textPaint.getTextBounds(text, 0, text.length, bounds)
        return bounds
    }

    /**
     * Override to add customisation when the [entries] array has been restored from a saved state
     */
    open fun onEntriesUpdated() = Unit

    override fun onFinishInflate() {
        super.onFinishInflate()
        // entries start out unset (null) until filled in by the subclasses
        entries = arrayOfNulls<String>(entryCount) as Array<String>
        // Subclass defaults are written first so that the first layout measures real text.
        resetEntries()
        layoutEntries()
    }

    override fun onDraw(canvas: Canvas) {
        textItems.forEach {
            canvas.drawText(it.text, it.x, it.y, it.paint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // AT_MOST clamps the content size to the parent's limit, EXACTLY takes the parent's size,
        // and any other mode uses the content size. Height follows the same rule. For example,
        // content of 300px under AT_MOST 200 measures 200.
        val widthPx = when (MeasureSpec.getMode(widthMeasureSpec)) {
            MeasureSpec.AT_MOST -> min(
                MeasureSpec.getSize(widthMeasureSpec),
                contentWidth.toInt()
            )

            MeasureSpec.EXACTLY -> {
                MeasureSpec.getSize(widthMeasureSpec)
            }

            else -> contentWidth.toInt()
        }
        val heightPx = when (MeasureSpec.getMode(heightMeasureSpec)) {
            MeasureSpec.AT_MOST -> min(
                MeasureSpec.getSize(heightMeasureSpec),
                contentHeight.toInt()
            )

            MeasureSpec.EXACTLY -> {
                MeasureSpec.getSize(heightMeasureSpec)
            }

            else -> contentHeight.toInt()
        }
        setMeasuredDimension(widthPx, heightPx)
    }

    fun restoreState(state: Parcelable) {
        // Strings are copied back by index, so the state should come from saveState on a view with
        // the same entryCount.
        for ((i, serialisedData) in (state as SavedState).textData.withIndex()) {
            entries[i] = serialisedData
        }
        onEntriesUpdated()
        layoutEntries()
    }

    fun saveState(): Parcelable {
        // Built on EMPTY_STATE, so only the entry strings are saved and no View superclass state
        // is.
        val state = SavedState(BaseSavedState(AbsSavedState.EMPTY_STATE))
        val safeData = ArrayList<String>()
        // Copying into a new list means later writes to entries do not change the saved state.
        safeData.addAll(entries)
        state.textData = safeData
        return state
    }

    /**
     * Iterate through the set entries and update the layout accordingly.
     */
    protected fun layoutEntries() {
        textItems.clear()
        // Layout starts 4px inside the padding. y is a baseline, moved down by each line's own
        // height plus 4 for the title or 8 for an entry. For example, with paddingTop 0 and a
        // title 12px high, the title sits at 20 and a 10px-high entry at 38.
        var x = 4f + paddingStart
        var y = 4f + paddingTop
        val titleBounds = measureBounds(title, titlePaint)
        var maxWidth = max(0f, x + titleBounds.width())
        y += 4f + titleBounds.height()
        textItems.add(TextData(title, x, y, titlePaint))
        entries.filterNotNull().forEach { text ->
            val textBounds = measureBounds(text, valuePaint)
            // Entries reserve 4px past their text and the title does not. maxWidth ends as the
            // rightmost edge of any line.
            maxWidth = max(maxWidth, x + textBounds.width() + 4f)
            y += 8f + textBounds.height()
            textItems.add(TextData(text, x, y, valuePaint))
        }

        val width = 4f + maxWidth + paddingEnd
        val height = 8f + y + paddingBottom

        // A size change needs requestLayout so that onMeasure picks up the new content size.
        // Otherwise postInvalidate only redraws the changed text.
        if (width != contentWidth || height != contentHeight) {
            contentWidth = width
            contentHeight = height
            requestLayout()
        } else {
            postInvalidate()
        }
    }
}
