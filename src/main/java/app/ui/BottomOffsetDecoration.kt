/*
 * Shrinks the visible rect used for impression tracking by the navigation bar height in pixels.
 */
package app.ui

import android.content.Context
import android.graphics.Rect
import android.util.TypedValue

import com.dortano.analytics.bramevan.ui.view.ImpressionViewportProvider

import navigation.components.NavDimens

internal class BottomOffsetDecoration(private val context: Context) : ImpressionViewportProvider {

    /**
     * Converted once, on first use: 56 dp at density 2.0 gives 112 px, and toInt drops any
     * fraction.
     */
    private val bottomOffset: Int by lazy {
        val value = NavDimens.height.value
        val displayMetrics = context.resources.displayMetrics
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, displayMetrics).toInt()
    }

    override fun fillVisibleRect(outRect: Rect) {
        outRect.bottom -= bottomOffset
    }
}
