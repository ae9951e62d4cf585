/*
 * Sets only the bottom offset of each settings row, either zero or the sectionSpacing dimension,
 * so grouped rows sit flush while groups stay apart.
 */
package app.ui.background

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import app.config2.DimenResIds

import adapter.CompositeDelegateAdapter

class SectionItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // A null adapter leaves outRect untouched, while an adapter of another type makes the cast
        // throw.
        val adapter = parent.adapter as CompositeDelegateAdapter? ?: return

        val position = parent.m0(view)
        val bottomMargin = when {
            // When m0 gives NO_POSITION the offset is zero.
            position == RecyclerView.NO_POSITION -> {
                0
            }
            else -> {
                val item = adapter.getItemAt(position)
                if (item is ProfileSettingsItem) {
                    val largeSpace = view.context.resources.getDimensionPixelSize(DimenResIds.sectionSpacing)

                    // Top and Middle items get no gap. Bottom, All and None get the large gap.
                    val sectionSpace = when (item.position) {
                        SectionPosition.Middle,
                        SectionPosition.Top -> {
                            0
                        }
                        else -> largeSpace
                    }

                    // the last item always gets the large space
                    if (position == adapter.itemCount - 1) {
                        // For example, a Top row that is also the adapter's final row still gets
                        // the large gap instead of 0.
                        largeSpace
                    } else {
                        sectionSpace
                    }
                } else {
                    // Rows that are not ProfileSettingsItem get no gap.
                    0
                }
            }
        }

        outRect.set(0, 0, 0, bottomMargin)
    }
}
