package io

import android.util.TypedValue
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import androidx.core.view.isGone
import com.google.android.flexbox.FlexboxLayout

/**
 * Styles a tile's content line: each text gets the font, its size (in pixels) and the padding on
 * both sides; each icon (the rating's) is sized square to [iconSize] pixels. In no file: written
 * from its caller (TileCellView.setupContentLayout).
 */
fun FlexboxLayout.applyContentStyle(fontSize: Float, padding: Int, fontId: Int, iconSize: Int) {
    val typeface = ResourcesCompat.getFont(context, fontId)
    children.forEach { child ->
        when (child) {
            is TextView -> {
                child.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
                typeface?.let { child.typeface = it }
                child.setPaddingRelative(padding, child.paddingTop, padding, child.paddingBottom)
            }
            is ImageView -> child.layoutParams?.let { params ->
                params.width = iconSize
                params.height = iconSize
                child.layoutParams = params
            }
        }
    }
}

/**
 * Hides the content line's texts that have nothing to show, so no empty gap is left between the
 * items bound. In no file: written from its caller (TileCellView.setupContentLayout).
 */
fun FlexboxLayout.refreshContentItems() {
    children.filterIsInstance<TextView>().forEach { it.isGone = it.text.isNullOrEmpty() }
}
