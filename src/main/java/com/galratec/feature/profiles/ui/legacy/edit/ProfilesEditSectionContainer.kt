/*
 * A ConstraintLayout that inflates its own section layout and then sends each child added or
 * removed later into the binding's items container. The ready flag separates the two phases, since
 * during inflation children reach this layout directly. After each redirected add or remove, every
 * item gets a first, middle, last or single background based on its position.
 */
package com.galratec.feature.profiles.ui.legacy.edit

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.ProfilesEditSectionBinding
import background.ChildBackgrounds

class ProfilesEditSectionContainer(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    // Set once the binding is inflated; children added afterwards go into the items container.
    private var ready: Boolean = false

    /**
     * Inflating attaches the layout's views through addView while ready is still false, so they
     * land in this layout itself; containerItems does not exist yet at that point.
     */
    private val binding = ProfilesEditSectionBinding.inflate(LayoutInflater.from(this.context), this)

    /**
     * This must follow the binding initializer, because initializers run in textual order and
     * setting ready earlier would send inflation into the missing container.
     */
    init {
        markReady()
    }

    private fun markReady() {
        ready = true
    }

    /**
     * With four children, index 0 gets first, indices 1 and 2 get middle, and index 3 gets last,
     * while zero children changes nothing.
     */
    private fun setChildrenBackground(parent: ViewGroup) {
        when {
            parent.childCount > 2 -> for (child in 0 until parent.childCount) {
                val view = parent.getChildAt(child)

                when (child) {
                    0 -> {
                        ChildBackgrounds.setFirst(view)
                    }

                    parent.childCount - 1 -> {
                        ChildBackgrounds.setLast(view)
                    }

                    else -> {
                        ChildBackgrounds.setMiddle(view)
                    }
                }
            }
            parent.childCount == 2 -> {
                ChildBackgrounds.setFirst(parent.getChildAt(0))
                ChildBackgrounds.setLast(parent.getChildAt(1))
            }
            parent.childCount == 1 -> {
                ChildBackgrounds.setSingle(parent.getChildAt(0))
            }
        }
    }

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        if (ready) {
            // The index is ignored here, so the child is always appended at the end of the items.
            binding.containerItems.addView(child, params)
            setChildrenBackground(binding.containerItems)
        } else {
            super.addView(child, index, params)
        }
    }

    override fun removeView(view: View?) {
        if (ready) {
            binding.containerItems.removeView(view)
            setChildrenBackground(binding.containerItems)
        } else {
            super.removeView(view)
        }
    }
}
