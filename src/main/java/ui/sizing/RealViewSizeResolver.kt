/*
 * Stores a view and padding flag; ViewSizeResolver's default methods do the measuring.
 */
package ui.sizing

import android.view.View

internal data class RealViewSizeResolver<T : View>(
    override val view: T,
    override val subtractPadding: Boolean,
) : ViewSizeResolver<T>
