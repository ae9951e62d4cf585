package app.epoxy

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.airbnb.epoxy.GroupModel

/**
 * A model group (its children are added with add) that inflates the layout groupLayout() gives:
 * the group's own getDefaultLayout is final in Epoxy, so the view type and the inflated view are
 * taken from groupLayout().
 */
abstract class BaseEpoxyModel(@LayoutRes private val layoutRes: Int) : GroupModel(layoutRes) {

    /** The layout this group inflates; a model overrides it to choose the layout by its state. */
    @LayoutRes
    protected open fun groupLayout(): Int = layoutRes

    /**
     * The layout for the given state: one layout holds the group's children whether it fills
     * the screen (portrait) or not.
     */
    @LayoutRes
    protected fun resolveLayout(isVisible: Boolean): Int = layoutRes

    override fun getViewType(): Int = groupLayout()

    override fun buildView(parent: ViewGroup): View =
        LayoutInflater.from(parent.context).inflate(groupLayout(), parent, false)
}
