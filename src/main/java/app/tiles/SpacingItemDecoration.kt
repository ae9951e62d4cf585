package app.tiles

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class SpacingItemDecoration(
    private val spaceSizeBetweenItems: Int,
    private val spaceSizeFirst: Int,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        // The first item gets its own leading space; the last item also gets trailing space.
        when (parent.getChildAdapterPosition(view)) {
            // When 0 also equals state.itemCount - 1, only this branch runs, so that item gets no right
            // offset.
            0 -> {
                outRect.left = spaceSizeFirst
            }
            state.itemCount - 1 -> {
                outRect.left = spaceSizeBetweenItems
                outRect.right = spaceSizeBetweenItems
            }
            else -> {
                outRect.left = spaceSizeBetweenItems
            }
        }
    }
}
