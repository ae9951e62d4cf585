package com.dortano.player.ui.nba.rail

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import hud.overlay.DimenIds
import app.tiles.SpacingItemDecoration

/**
 * RecyclerView for the NBA rail that adds spacing between its items.
 *
 * @param context Context of the rail.
 * @param attrs A collection of attributes, as found associated with a tag.
 */
class NbaRailRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    init {

        // Spacing bounds come from dimension resources as whole pixels, so they follow screen
        // density.
        val itemMin =
            resources.getDimensionPixelSize(DimenIds.railItemMin)
        val itemMax =
            resources.getDimensionPixelSize(DimenIds.railItemMax)
        // Added in init, so every instance gets the spacing whether built in code or inflated from
        // XML.
        j(SpacingItemDecoration(itemMin, itemMax))
    }
}
