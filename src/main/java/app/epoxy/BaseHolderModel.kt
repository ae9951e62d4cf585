package app.epoxy

import androidx.annotation.LayoutRes
import com.airbnb.epoxy.EpoxyModelWithHolder

/**
 * A model bound through a holder (H), inflating the layout it was built with unless a model
 * chooses another by its state (getDefaultLayout).
 */
abstract class BaseHolderModel<H : BaseEpoxyHolder>(@LayoutRes private val layoutRes: Int) : EpoxyModelWithHolder<H>() {

    override fun getDefaultLayout(): Int = layoutRes

    /** The layout for the given state: the model's layout in portrait and landscape alike. */
    @LayoutRes
    protected fun resolveLayout(isPortrait: Boolean): Int = layoutRes
}
