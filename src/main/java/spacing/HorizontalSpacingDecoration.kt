/*
 * Adds horizontalSpacing to the right of every RecyclerView item except the last, so gaps appear
 * only between items.
 */
package spacing

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class HorizontalSpacingDecoration constructor(
    private val horizontalSpacing: Int,
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        // For example, with 3 items, positions 0 and 1 get the spacing and position 2 gets 0.
        val lastItemPosition = state.itemCount -1
        val position = parent.getChildAdapterPosition(view)

        val finalSpacing = when {
            position != lastItemPosition -> horizontalSpacing
            else -> null
        }

        outRect.right = finalSpacing ?: 0
    }

}
