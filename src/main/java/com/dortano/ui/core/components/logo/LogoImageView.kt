/*
 * Measures itself at a fixed width and height taken from its LogoSize. The size comes from XML
 * attributes at construction or from the size setter. Parent measure constraints are ignored.
 */
package com.dortano.ui.core.components.logo

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.dortano.ui.core.AttrArrayIds
import com.dortano.ui.core.util.extensions.dpToPx
import app.imagesize.LogoSize

class LogoImageView(
    context: Context,
    attrs: AttributeSet?
) : AppCompatImageView(context, attrs) {

    var size: LogoSize = LogoSize.M
        set(value) {
            field = value
            // Changing the size must trigger a new measure pass, because onMeasure reads size.
            requestLayout()
        }

    init {
        applyAttributes(context, attrs)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) {
        adjustViewBounds = false
        context.obtainStyledAttributes(attrs, AttrArrayIds.LogoImageView, defStyleAttr, 0).apply {
            // The stored int is used as an index into LogoSize.values(), so attribute values must
            // follow the enum's declaration order. The current size, M, is the fallback.
            size = LogoSize.values()[getInt(AttrArrayIds.attrSize, size.ordinal)]
            scaleType = ImageView.ScaleType.values()[getInt(AttrArrayIds.attrScaleType, ImageView.ScaleType.FIT_CENTER.ordinal)]
        }.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Both measure specs are ignored; the dp sizes are converted to pixels through dpToPx.
        setMeasuredDimension(size.width.dpToPx(context), size.height.dpToPx(context))
    }
}
