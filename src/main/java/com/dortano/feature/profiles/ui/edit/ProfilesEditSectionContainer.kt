/*
 * Section container that inflates a fixed layout into itself and then sends later addView and
 * removeView calls to its inner items container. After each redirected change it restyles the
 * items by position. The first item gets a top background, the last a bottom one, and those
 * between a middle one. A lone item gets a single background.
 */
package com.dortano.feature.profiles.ui.edit

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import backgrounds.ChildBackgrounds
import binding.ProfilesEditSectionContainerBinding

class ProfilesEditSectionContainer(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    /**
     * Declared before binding so it is still false while inflation attaches the layout's own
     * children, which must go into this view itself.
     */
    private var initialized = false

    private val binding = ProfilesEditSectionContainerBinding.inflate(
        LayoutInflater.from(context),
        this
    )

    init {
        markInitialized()
    }

    // From here on, added and removed children go to the items container instead of this layout.
    private fun markInitialized() {
        initialized = true
    }

    private fun setChildrenBackground(container: ViewGroup) {
        when {
            container.childCount > 2 -> {
                // With four items, index 0 gets top, index 3 gets bottom, and indexes 1 and 2 get
                // middle. With no items nothing is changed.
                for (i in 0 until container.childCount) {
                    val child = container.getChildAt(i)
                    when (i) {
                        0 -> ChildBackgrounds.setTopBackground(child)
                        container.childCount - 1 -> ChildBackgrounds.setBottomBackground(child)
                        else -> ChildBackgrounds.setMiddleBackground(child)
                    }
                }
            }
            container.childCount == 2 -> {
                ChildBackgrounds.setTopBackground(container.getChildAt(0))
                ChildBackgrounds.setBottomBackground(container.getChildAt(1))
            }
            container.childCount == 1 -> ChildBackgrounds.setSingleBackground(container.getChildAt(0))
        }
    }

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        if (initialized) {
            // The index is not passed on, so a redirected child is always appended after the
            // existing items.
            binding.containerItems.addView(child, params)
            setChildrenBackground(binding.containerItems)
        } else {
            super.addView(child, index, params)
        }
    }

    override fun removeView(view: View?) {
        if (initialized) {
            binding.containerItems.removeView(view)
            setChildrenBackground(binding.containerItems)
        } else {
            super.removeView(view)
        }
    }
}
