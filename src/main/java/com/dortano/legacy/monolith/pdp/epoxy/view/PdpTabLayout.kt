/*
 * Changes TabLayout sizing by device profile. setDeviceLayout stores the tablet and orientation
 * flags and picks the tab mode. onMeasure reads those flags after the normal measure pass, so call
 * setDeviceLayout before layout for them to take effect.
 */
package com.dortano.legacy.monolith.pdp.epoxy.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.google.android.material.tabs.TabLayout
import com.newrelic.agent.android.instrumentation.Instrumented
import ui.legacydialog.R

/**
 * TabLayout with more customizable layout according to the current device profile
 */
@Instrumented
class PdpTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : TabLayout(context, attrs, defStyleAttr) {

    private var isTablet = false
    private var isPortrait = false
    private val tabSpacing: Int = context.resources.getDimensionPixelSize(R.dimen.tab_spacing)
    /**
     * Defines tab layout settings depends on the current device profile
     */
    fun setDeviceLayout(isTablet: Boolean, isPortrait: Boolean) {
        this.isTablet = isTablet
        this.isPortrait = isPortrait
        this.tabMode = if (isTablet) MODE_FIXED else MODE_SCROLLABLE
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Example: on a 1000px-wide tablet layout with one tab, the first child is remeasured to
        // exactly 500px wide, and its height follows its layout params inside the vertical
        // padding.
        if (tabCount == 1 && isTablet) {
            val tabView = getChildAt(0)
            val padding = paddingTop + paddingBottom
            val childHeightMeasureSpec =
                getChildMeasureSpec(heightMeasureSpec, padding, tabView.layoutParams.height)

            tabView.measure(
                MeasureSpec.makeMeasureSpec(measuredWidth / 2, MeasureSpec.EXACTLY),
                childHeightMeasureSpec,
            )
        } else if (tabCount > 1 && !isTablet) {
            for (i in 0 until tabCount) {
                getTabAt(i)?.view?.let { tabView ->
                    val marginStart = if (i == 0) 0 else tabSpacing
                    // With three tabs and spacing s, the margins (start, end) are (0,0), (s,0) and
                    // (s,s). Spacing goes before every tab but the first, and after the last one.
                    val marginEnd = if (i == tabCount - 1) tabSpacing else 0
                    val params: MarginLayoutParams =
                        tabView.layoutParams as LinearLayout.LayoutParams
                    params.marginStart = marginStart
                    params.marginEnd = marginEnd
                    tabView.layoutParams = params
                }
            }
        }
    }
}
