package app.ui.promo

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The base of the promo (message) tile that takes a rail cell's place. In no file: written from
 * PromoTileView, which inflates its title row into it and gives it its id.
 */
abstract class BaseTileView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
) : ConstraintLayout(context, attrs, defStyleAttr)
