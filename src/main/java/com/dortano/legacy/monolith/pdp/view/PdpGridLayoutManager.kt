/*
 * Grid layout for PDP items: view type -1 spans every column, and vertical scrolling is refused
 * whenever the holder's isToolbarVisible is false.
 */
package com.dortano.legacy.monolith.pdp.view

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.toolbar.ToolbarVisibility

/**
 * GridLayoutManager that only scrolls vertically while [scrollStateHolder] allows it.
 * Items with view type -1 span the whole row.
 */
internal class PdpGridLayoutManager(
    context: Context,
    columnNumber: Int,
    private val scrollStateHolder: ToolbarVisibility,
    private val adapter: RecyclerView.Adapter<*>
) : GridLayoutManager(context, columnNumber) {

    init {
        spanSizeLookup = object : SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // The span is looked up per position from the adapter, so with spanCount 3 a type
                // -1 item fills all 3 columns and any other type fills 1.
                return if (adapter.getItemViewType(position) != -1) {
                    1
                } else {
                    spanCount
                }
            }
        }
    }

    override fun canScrollVertically(): Boolean = scrollStateHolder.isToolbarVisible && super.canScrollVertically()
}
