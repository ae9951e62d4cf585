/*
 * Configures a Material TabLayout as a fixed, fill-gravity tab bar with a custom background, a
 * translucent selection indicator and icon tints, and makes it focusable for accessibility. Each
 * measure pass adds horizontal padding as margins on the outermost tabs. Each added tab's view
 * gets a click handler that reports to instrumentation before calling the optional tab click
 * listener.
 */
package com.dortano.ui.bottomnavigation

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.core.view.updateLayoutParams
import com.conviva.instrumentation.tracker.ViewInstrumentation
import com.google.android.material.tabs.TabLayout
import com.dortano.ui.core.themeContext
import compat.ContextDrawables
import res.Colors.tabsIconTintStateListRes
import res.Dimens
import res.Drawables.tabsBackgroundRes
import res.Drawables.tabsIndicatorDrawableRes
import res.Ids.tabsIndicatorRectangleRes

class BottomTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
) : TabLayout(context, attrs) {

    private var tabClickListener: ((Tab) -> Unit)? = null
    /**
     * The pixel size is resolved on first use and reused afterwards.
     */
    private val horizontalPadding: Int by lazy { resources.getDimensionPixelSize(Dimens.horizontalPadding) }

    init {
        // Runs during construction, so the styling is in place before any tab is added.
        configure(context)
    }

    private fun configure(context: Context) {
        background = ContextDrawables.getDrawable(context, tabsBackgroundRes)
        tabGravity = GRAVITY_FILL
        isTabIndicatorFullWidth = false
        tabRippleColor = null
        tabMode = MODE_FIXED
        setSelectedTabIndicator(getIndicatorDrawable())
        setSelectedTabIndicatorColor(Color.TRANSPARENT)
        setTabIconTintResource(tabsIconTintStateListRes)
        isFocusableInTouchMode = true
        isFocusable = true

        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
    }

    private fun getIndicatorDrawable(): Drawable {
        return (ContextDrawables.getDrawable(context.themeContext, tabsIndicatorDrawableRes) as LayerDrawable).also {
            // Indicator layer drawn at roughly 70% opacity
            it.findDrawableByLayerId(tabsIndicatorRectangleRes).alpha = 178
        }
    }

    fun setTabClickListener(listener: (Tab) -> Unit) {
        tabClickListener = listener
    }

    /**
     * Sets the enabled state on the tab view, on its custom view when present, and on each direct
     * child of the tab view.
     */
    fun setTabEnabled(tab: Tab, isEnabled: Boolean) {
        tab.view.isEnabled = isEnabled
        tab.customView?.isEnabled = isEnabled

        tab.view.children.forEach {
            it.isEnabled = isEnabled
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Margins are reapplied before every measure, so tabs added since the last pass get them,
        // and with a single tab both margins land on the same view; a tab that used to be first or
        // last keeps its old margin.
        if (tabCount > 0) {
            val firstTabView = getTabAt(0)?.view
            val lastTabView = getTabAt(tabCount - 1)?.view

            firstTabView?.let {
                it.updateLayoutParams<LinearLayout.LayoutParams> {
                    marginStart = horizontalPadding
                }
            }

            lastTabView?.let {
                it.updateLayoutParams<LinearLayout.LayoutParams> {
                    marginEnd = horizontalPadding
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun addTab(tab: Tab, position: Int, setSelected: Boolean) {
        super.addTab(tab, position, setSelected)

        // The tab view only exists once super.addTab has run. A listener set later still applies,
        // because tabClickListener is read at click time.
        tab.view.setOnClickListener {
            ViewInstrumentation.onClick(it)
            tabClickListener?.invoke(tab)
        }
    }

    companion object
}
