/*
 * A container view that sends added children into an inner container from its inflated binding
 * once construction is done. After each add or remove, it restyles the background of every inner
 * child. Until its flag is set, additions go to the layout itself, which is how the binding's own
 * views get attached.
 */
package com.galratec.feature.profiles.ui.legacy.edit

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import background.setAllBackground
import background.setBottomBackground
import background.setMiddleBackground
import background.setTopBackground
import ui.binding2.LinearContainerBinding
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Collects the child views added to it into one inner container and styles their backgrounds as a group.
 */
@Instrumented
class LegacyProfilesEditSectionContainer(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    /**
     * Inflating with this as parent calls addView while initialized is still false, so the
     * binding's views attach to the layout itself and not to containerItems.
     */
    private val binding = LinearContainerBinding.inflate(LayoutInflater.from(this.context), this)
    private var initialized = false

    init {
        // This runs after binding is inflated because property initializers and init blocks run in
        // declaration order, so only later additions are redirected.
        initialize()
    }

    private fun initialize() {
        initialized = true
    }

    // Picks each child's background by its position: top, middle, bottom, or the only one.
    private fun setChildrenBackground(viewGroup: ViewGroup) {
        // Example: with four children, index 0 gets top, 1 and 2 get middle, and 3 gets bottom.
        // With zero children, nothing changes.
        if (viewGroup.childCount > 2) {
            for (i in 0 until viewGroup.childCount) {
                val view = viewGroup.getChildAt(i)
                if (i == 0) {
                    view.setTopBackground()
                } else if (i == viewGroup.childCount - 1) {
                    view.setBottomBackground()
                } else {
                    view.setMiddleBackground()
                }
            }
        } else if (viewGroup.childCount == 2) {
            viewGroup.getChildAt(0).setTopBackground()
            viewGroup.getChildAt(1).setBottomBackground()
        } else if (viewGroup.childCount == 1) {
            viewGroup.getChildAt(0).setAllBackground()
        }
    }

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        if (initialized) {
            // The index argument is dropped, so a child is always appended at the end of
            // containerItems; this includes children declared inside this view in XML.
            binding.containerItems.addView(child, params)
            setChildrenBackground(binding.containerItems)
        } else {
            super.addView(child, index, params)
        }
    }

    override fun removeView(view: View?) {
        if (initialized) {
            // Recomputing afterwards gives the new first or last child its edge style. Only
            // removeView(View) is redirected this way.
            binding.containerItems.removeView(view)
            setChildrenBackground(binding.containerItems)
        } else {
            super.removeView(view)
        }
    }
}
