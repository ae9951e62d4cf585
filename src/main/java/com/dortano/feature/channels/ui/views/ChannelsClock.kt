/*
 * Shows the clock text in lowercase and, outside the layout editor, applies the font resource
 * given by the layout's android:fontFamily attribute.
 */
package com.dortano.feature.channels.ui.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.TextClock
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import java.util.Locale

@SuppressLint("CustomViewStyleable")
class ChannelsClock : TextClock {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyFontFamily(context, attrs)
    }

    private fun applyFontFamily(
        context: Context,
        attrs: AttributeSet?
    ) {
        // In the layout editor the font lookup is skipped and fixed sample text is shown instead.
        if (isInEditMode) {
            text = "5:43 pm"
        } else {
            context.obtainStyledAttributes(
                attrs,
                intArrayOf(android.R.attr.fontFamily),
                0,
                0
            ).run {
                // A result of 0 means the attribute was absent or not a resource reference, so the
                // default typeface is kept.
                val resId = getResourceId(0, 0)

                if (resId != 0) {
                    typeface = ResourcesCompat.getFont(context, resId)
                }
                // The TypedArray must be recycled after reading and must not be used afterwards.
                recycle()
            }
        }
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        // Every text update is lowercased with the default locale, so each tick's formatted time
        // (e.g. "5:43 PM") is shown lowercased; a null text stays null.
        super.setText(text?.toString()?.lowercase(Locale.getDefault()), type)
    }
}
