/*
 * Adds verticalSpacing below each RecyclerView item. The last item gets that spacing too only when
 * applyToLastPosition is true, otherwise zero.
 */
package spacing

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class VerticalSpacingDecoration constructor(
    private val verticalSpacing: Int,
    private val applyToLastPosition: Boolean,
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        // Without an adapter the offsets are left untouched
        val itemCount = parent.adapter?.itemCount ?: return
        val lastItemPosition = itemCount - 1
        // A view with no adapter position yields -1 (RecyclerView.NO_POSITION). Whenever the
        // adapter has items, this differs from lastItemPosition, so that view gets the full
        // spacing.
        val position = parent.getChildAdapterPosition(view)
        val isLastPosition = position == lastItemPosition

        when {
            isLastPosition && !applyToLastPosition -> outRect.bottom = 0
            else -> outRect.bottom = verticalSpacing
        }

    }

}
