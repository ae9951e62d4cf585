package views

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.children
import androidx.core.view.isVisible
import com.google.android.flexbox.FlexboxLayout
import com.selnelix.corecomponents.view.widget.NowTvImageView

/**
 * The tile info row's separators (the dots between its texts). In no file: written from its caller
 * (BaseVodCell's width fitting, which counts a separator by its drawable's width).
 */
object FlexboxExtensions {

    /** A separator is a plain image (the rating icon, a NowTvImageView, is an item). */
    fun isSeparator(view: View): Boolean = view is AppCompatImageView && view !is NowTvImageView

    /**
     * Hides the separators that no longer stand between two shown items, after items were hidden
     * to fit the row.
     */
    fun collapseChildren(flexboxLayout: FlexboxLayout) {
        val children = flexboxLayout.children.toList()
        children.forEachIndexed { index, child ->
            if (isSeparator(child)) {
                val before = children.subList(0, index).lastOrNull { !isSeparator(it) }
                val after = children.subList(index + 1, children.size).firstOrNull { !isSeparator(it) }
                child.isVisible = before?.isVisible == true && after?.isVisible == true
            }
        }
    }
}
