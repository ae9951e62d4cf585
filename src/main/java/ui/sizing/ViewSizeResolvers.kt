/*
 * Creates a RealViewSizeResolver, subtracting the view's padding unless told otherwise.
 */
package ui.sizing

import android.view.View

object ViewSizeResolvers {

    fun <T : View> create(view: T, subtractPadding: Boolean = true): ViewSizeResolver<T> = RealViewSizeResolver(view, subtractPadding)
}
