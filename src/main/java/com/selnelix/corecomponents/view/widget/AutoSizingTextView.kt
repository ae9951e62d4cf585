/*
 * Keeps a TextView's text shrinking to fit between two pixel sizes read from layout attributes.
 * The constructor reads the minimum, maximum and step sizes once. Each setText call first turns
 * auto-sizing off and shows the text at the maximum size, then posts a task that turns on uniform
 * auto-sizing over the min–max range. In edit mode, and when no attributes are given, all three
 * sizes stay at 1 px, so applyAutoSize returns early and the text stays at a fixed 1 px.
 */
package com.selnelix.corecomponents.view.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import com.newrelic.agent.android.instrumentation.Instrumented
import styles.TextViewStyleable

/**
 * TextView subclass that sizes its text automatically.
 * Font size is decreased when text view is not enough larger to present the full text.
 */
@Instrumented
class AutoSizingTextView(context: Context, attributeSet: AttributeSet?) : AppCompatTextView(context, attributeSet) {

    /**
     * Pixel values; they stay at 1 when attributes are skipped.
     */
    private var minTextSize = 1
    private var maxTextSize = 1
    private var stepGranularity = 1

    init {
        readAttributes(attributeSet, 0)
    }

    private fun resetTextSize() {
        // TextView ignores setTextSize while auto-sizing is on, so this must come before the next
        // line for the max size to apply.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE)
        setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize.toFloat())
    }

    private fun applyAutoSize() {
        // Uniform auto-sizing needs a range; with no room between min and max the fixed max size stays.
        if (maxTextSize <= minTextSize) return
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, minTextSize, maxTextSize, stepGranularity, TypedValue.COMPLEX_UNIT_PX)
    }

    @SuppressLint("PrivateResource", "CustomViewStyleable")
    private fun readAttributes(attributeSet: AttributeSet?, defaultStyleAttr: Int) {
        if (isInEditMode.not() && attributeSet != null) {
            // defaultStyleAttr is 0 from init, so no theme default style is applied.
            val param = context.obtainStyledAttributes(attributeSet, TextViewStyleable.autoSizeTextViewStyleable, defaultStyleAttr, 0)
            // getDimensionPixelSize turns dp or sp values into whole pixels; a missing attribute
            // gives 1.
            minTextSize = param.getDimensionPixelSize(TextViewStyleable.autoSizeMinTextSize, 1)
            maxTextSize = param.getDimensionPixelSize(TextViewStyleable.autoSizeMaxTextSize, 1)
            stepGranularity = param.getDimensionPixelSize(TextViewStyleable.autoSizeStepGranularity, 1)
            param.recycle()
        }
    }
    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        if (isInEditMode) {
            super.setText(text, type)
            return
        }

        // Resetting before setting the text lets the new text start at the max size, not at
        // whatever size the last auto-size pass left.
        resetTextSize()
        super.setText(text, type)
        // Deferred to the message queue; with min 12, max 24 and step 2, the candidate sizes are
        // 12, 14, … 24 px.
        post {
            applyAutoSize()
        }
    }
}
