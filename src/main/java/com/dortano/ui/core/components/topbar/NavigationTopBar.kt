/*
 * Inflates a layout that holds a floating back button and a content container. Minimum height and
 * start, top and end padding are set from XML attributes, with dimension resources as defaults.
 * The button's content description comes from Labels. Once setup ends, views added to the bar,
 * including XML children, go into the content container. setOnBackClickListener sends each button
 * click through ViewInstrumentation before the caller's callback runs.
 */
package com.dortano.ui.core.components.topbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.conviva.instrumentation.tracker.ViewInstrumentation
import com.dortano.ui.core.AttrArrayIds
import com.dortano.ui.core.DimenIds
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import app.ui.bindings.FabLayoutBinding
import javax.inject.Inject

class NavigationTopBar(
    context: Context,
    attrs: AttributeSet?
) : NavigationTopBarBase(context, attrs) {

    /**
     * This is declared before binding, so it is still false while inflation attaches the layout's
     * own views to the bar itself. It becomes true only at the end of applyAttributes.
     */
    private var ready = false
    private val binding = FabLayoutBinding.inflate(LayoutInflater.from(this.context), this)

    @Inject
    lateinit var labels: Labels

    init {
        applyAttributes(context, attrs)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) {
        minHeight = resources.getDimensionPixelSize(DimenIds.topBarMinHeight)
        context.obtainStyledAttributes(attrs, AttrArrayIds.NavigationTopBar, defStyleAttr, 0).apply {
            // Start and end share the same horizontal default dimension, and the bottom padding
            // keeps its current value.
            this@NavigationTopBar.setPaddingRelative(
                getDimensionPixelSize(AttrArrayIds.attrPaddingStart, resources.getDimensionPixelSize(DimenIds.topBarHorizontalPadding)),
                getDimensionPixelSize(AttrArrayIds.attrPaddingTop, resources.getDimensionPixelSize(DimenIds.topBarTopPadding)),
                getDimensionPixelSize(AttrArrayIds.attrPaddingEnd, resources.getDimensionPixelSize(DimenIds.topBarHorizontalPadding)),
                this@NavigationTopBar.paddingBottom
            )
        }.recycle()

        binding.floatingButton.contentDescription = labels.getString(LabelStringIds.back)
        // From here on, addView sends children into binding.contentLayout instead of the bar.
        ready = true
    }

    private fun onBackClick(onClick: () -> Unit, view: View) {
        ViewInstrumentation.onClick(view)
        onClick()
    }

    // Once set up, children are placed into the content container instead of the bar itself
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        if (ready) {
            binding.contentLayout.addView(child, index, params)
        } else {
            super.addView(child, index, params)
        }
    }

    fun setOnBackClickListener(listener: () -> Unit) {
        // Each click passes through onBackClick, which reports the view to ViewInstrumentation and
        // then calls listener. A later call replaces the previous listener.
        binding.floatingButton.setOnClickListener { ::onBackClick.invoke(listener, it) }
    }
}
