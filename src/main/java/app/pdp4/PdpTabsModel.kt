/*
 * Epoxy model for a tab strip that drives a shared ViewPager2 and, in portrait, moves the strip's
 * top margin by product-page area. Both bind overloads call bindTabs, which moves the pager to the
 * TabSelectionManager's stored position and wires one TabLayoutMediator plus a selection listener
 * per holder. unbind detaches these and clears the listeners, so the next bind wires them again.
 * User tab picks go through TabSelectionListener into the manager and the click callback. The
 * strip is made visible only after a layout pass gives it a nonzero size.
 */
package app.pdp4

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.Transformation
import androidx.viewpager2.widget.ViewPager2
import app.appinfo.DeviceInfo
import app.epoxy.BaseHolderModel
import app.hero.CtaButtonsData
import app.home.HomeTab
import app.pdp.actions.PdpButtonsBinder
import com.airbnb.epoxy.EpoxyModel
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dortano.legacy.monolith.pdp.BottomTabAdapter
import com.dortano.legacy.monolith.pdp.epoxy.TabSelectionManager
import com.dortano.legacy.monolith.pdp.epoxy.view.PdpTabLayout
import ui.legacydialog.R

/**
 * The lateinit fields viewPager, viewPagerAdapter, pdpArea and tabsClickListener must be set
 * before bind runs, or reading them throws UninitializedPropertyAccessException.
 */
abstract class PdpTabsModel(
    private val tabSelectedManager: TabSelectionManager,
    private val deviceInfo: DeviceInfo
) : BaseHolderModel<PdpTabsModel.PdpTabsHolder>(R.layout.pdp_tabs_item) {

    var tabTitle: String? = null

    var tabDetails: CtaButtonsData.DownloadData? = null
        private set
    lateinit var pdpArea: HomeTab
    var currentArea: HomeTab? = null

    var portrait: Boolean = true
    var tabId: String? = null

    lateinit var viewPager: ViewPager2
    lateinit var viewPagerAdapter: BottomTabAdapter
    var tabSelection: CtaButtonsData.WatchNowData? = null
        private set
    lateinit var tabsClickListener: () -> Unit
    var tabListState: CtaButtonsData.WatchlistData? = null
        private set

    override fun unbind(holder: PdpTabsHolder) {
        holder.unbind()
    }

    override fun getDefaultLayout(): Int = resolveLayout(portrait)

    override fun bind(holder: PdpTabsHolder) {
        with(holder) {
            bindTabs(
                viewPager,
                viewPagerAdapter,
                tabSelectedManager,
                tabsClickListener,
                deviceInfo.screenSize == DeviceInfo.ScreenClass.Tablet,
                portrait
            )
            // A first bind has no earlier model to move from, so the margin jumps straight to its
            // target without animation.
            applyTopMargin(pdpArea, portrait, false)
        }
    }

    /**
     * On a rebind the tabs are bound again, and the top margin is animated when the area changes.
     */
    override fun bind(holder: PdpTabsHolder, previouslyBoundModel: EpoxyModel<*>) {
        // The cast assumes the earlier model is also a PdpTabsModel; any other type throws
        // ClassCastException.
        val previousModel = previouslyBoundModel as PdpTabsModel
        holder.bindTabs(
            viewPager,
            viewPagerAdapter,
            tabSelectedManager,
            tabsClickListener,
            deviceInfo.screenSize == DeviceInfo.ScreenClass.Tablet,
            portrait
        )
        // The margin animates only when the area changes. For example, HERO to COLLECTIONS slides
        // the margin from 0 up to the dimen value.
        if (previousModel.pdpArea != pdpArea) {
            holder.applyTopMargin(pdpArea, portrait, true)
        }
    }

    class PdpTabsHolder : PdpButtonsBinder() {

        private var collectionsMediator: TabLayoutMediator? = null
        /**
         * A non-null value means this holder already has its tabs wired; bindTabs checks it so
         * repeated binds do not stack mediators or listeners.
         */
        private var viewPagerMediator: TabLayoutMediator? = null

        private val collectionsTabLayout: PdpTabLayout by bind(R.id.collections_tab_layout)

        /**
         * Nulling the mediator and clearing the tab listeners lets the next bindTabs attach
         * exactly one fresh mediator and TabSelectionListener.
         */
        fun unbind() {
            collectionsMediator?.detach()
            collectionsMediator = null
            viewPagerMediator?.detach()
            viewPagerMediator = null
            collectionsTabLayout.clearOnTabSelectedListeners()
        }

        /**
         * valueProducer turns the interpolated time (0 to 1) into a margin in pixels for each
         * frame. The animation runs on itemView for 500 ms but changes the tab layout's params.
         */
        private fun animateTopMargin(valueProducer: (Float) -> Int) {
            val enlarge = object : Animation() {
                override fun applyTransformation(interpolatedTime: Float, t: Transformation) =
                    with(collectionsTabLayout) {
                        val params = layoutParams as ViewGroup.MarginLayoutParams
                        params.topMargin = valueProducer(interpolatedTime)
                        // Assigning layoutParams again is what requests a new layout; changing the
                        // field on the same object alone would not.
                        layoutParams = params
                    }
            }
            enlarge.duration = 500
            itemView.startAnimation(enlarge)
        }

        private fun createTabSelectedListener(
            tabSelectionManager: TabSelectionManager,
            tabsClickListener: () -> Unit
        ): TabLayout.OnTabSelectedListener =
            TabSelectionListener(
                tabSelectionManager
            ) { tabsClickListener() }

        companion object {
            /**
             * The tag is the tab type's enum name, or null when the adapter has no type for that
             * position.
             */
            private fun configureTab(i: Int, adapter: BottomTabAdapter, tab: TabLayout.Tab) {
                tab.setText(adapter.getTabTitle(i))
                tab.setTag(adapter.getTabType(i)?.name)
            }
        }

        fun bindTabs(
            viewPager: ViewPager2,
            adapter: BottomTabAdapter,
            tabSelectedManager: TabSelectionManager,
            tabsClickListener: () -> Unit,
            isTablet: Boolean,
            isPortrait: Boolean
        ) {
            // This runs on every bind, without a smooth scroll, so the pager shows the manager's
            // stored position before the mediator syncs the tabs to it.
            viewPager.setCurrentItem(tabSelectedManager.selectedPosition, false)
            // Only the first bind after a creation or unbind builds the mediator and adds the
            // listener.
            if (viewPagerMediator == null) {
                viewPagerMediator = TabLayoutMediator(collectionsTabLayout, viewPager) { tab, position ->
                    configureTab(position, adapter, tab)
                }
                viewPagerMediator?.attach()
                collectionsTabLayout.addOnTabSelectedListener(createTabSelectedListener(tabSelectedManager, tabsClickListener))
            }

            collectionsTabLayout.setDeviceLayout(isTablet, isPortrait)
            // Each call adds a new listener. Each one removes itself once it fires with a measured
            // size, so none stays registered after the view gets a size.
            collectionsTabLayout.viewTreeObserver.addOnGlobalLayoutListener(LayoutReadyListener(collectionsTabLayout))
        }

        /**
         * The view is made visible only when both its measured width and height are above zero;
         * until then the listener stays and checks again on each layout pass.
         */
        class LayoutReadyListener(private val view: View) : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Only make visible once the view has been measured
                if (view.measuredWidth > 0 && view.measuredHeight > 0) {
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    view.visibility = View.VISIBLE
                }
            }
        }

        /**
         * This works only in portrait. COLLECTIONS moves the margin to the dimen value, HERO moves
         * it to 0, and other areas or null leave it as is. Params that are not margin params count
         * as a current margin of 0, and no work is done when the margin is already at its target.
         */
        fun applyTopMargin(pdpArea: HomeTab?, isPortrait: Boolean, animate: Boolean) {
            if (isPortrait) {
                with(collectionsTabLayout) {
                    val margin =
                        context.resources.getDimensionPixelSize(R.dimen.pdp_tabs_top_margin)
                    when (pdpArea) {
                        HomeTab.COLLECTIONS -> {
                            if ((layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0 != margin) {
                                if (animate) {
                                    // The animation always starts from 0, whatever the current
                                    // margin is. With a 48 px dimen, t = 0.25 gives 12 px and t =
                                    // 1 gives 48 px.
                                    animateTopMargin { (margin * it).toInt() }
                                } else {
                                    with(collectionsTabLayout) {
                                        val params = layoutParams as ViewGroup.MarginLayoutParams
                                        params.topMargin = margin
                                        layoutParams = params
                                    }
                                }
                            }
                        }
                        HomeTab.HERO -> {
                            if ((layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0 != 0) {
                                if (animate) {
                                    // This is the reverse ramp. With a 48 px dimen, t = 0.5 gives
                                    // 48 - 24 = 24 px, and t = 1 gives 0.
                                    animateTopMargin { (margin - it * margin).toInt() }
                                } else {
                                    with(collectionsTabLayout) {
                                        val params = layoutParams as ViewGroup.MarginLayoutParams
                                        params.topMargin = 0
                                        layoutParams = params
                                    }
                                }
                            }
                        }
                        else -> {
                            // do nothing
                        }
                    }
                }
            }
        }

        /**
         * Selecting a tab notifies the manager and the callback only when the position differs
         * from the manager's. Selections that already match, such as the mediator following
         * setCurrentItem, therefore trigger no click. Reselecting a tab always notifies.
         */
        private class TabSelectionListener(
            private val tabSelectionManager: TabSelectionManager,
            private val tabsClickListener: () -> Unit
        ) : TabLayout.OnTabSelectedListener {

            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.position != tabSelectionManager.selectedPosition) {
                    tabSelectionManager.selectPosition(tab.position)
                    tabsClickListener.invoke()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {
                tabSelectionManager.selectPosition(tab.position)
                tabsClickListener.invoke()
            }
        }
    }
}
