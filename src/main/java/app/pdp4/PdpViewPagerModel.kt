/*
 * Epoxy model that hosts a shared ViewPager2 inside a FrameLayout container. A full bind first
 * moves the pager into the container. Both binds then set the container's alpha by orientation and
 * area and, in landscape, its top margin.
 */
package app.pdp4

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import app.epoxy.BaseEpoxyHolder
import app.epoxy.BaseHolderModel
import app.home.HomeTab
import com.airbnb.epoxy.EpoxyModel
import ui.legacydialog.R

abstract class PdpViewPagerModel : BaseHolderModel<PdpViewPagerModel.PdpViewPagerHolder>(R.layout.pdp_view_pager_item) {

    lateinit var viewPager: ViewPager2

    var currentArea: HomeTab? = null
    var targetArea: HomeTab? = null

    var portrait: Boolean = true

    override fun bind(holder: PdpViewPagerHolder) {
        with(holder) {
            attachViewPager(viewPager)
            // The model's currentArea is passed as the areaToTransition argument, and targetArea
            // as the currentArea argument.
            applyAlpha(portrait, currentArea, targetArea)
            updateMargin(portrait, targetArea)
        }
    }

    /**
     * A rebind skips attachViewPager and only refreshes the alpha and margin.
     */
    override fun bind(holder: PdpViewPagerHolder, previouslyBoundModel: EpoxyModel<*>) {
        super.bind(holder, previouslyBoundModel)
        with(holder) {
            applyAlpha(portrait, currentArea, targetArea)
            updateMargin(portrait, targetArea)
        }
    }

    class PdpViewPagerHolder : BaseEpoxyHolder() {
        private val viewPagerContainer: FrameLayout by bind(R.id.view_pager_container)

        /**
         * An unparented pager is added to the container. A pager held by another parent is moved
         * here only when the container is empty. If the container already has a child, nothing
         * changes.
         */
        fun attachViewPager(viewPager: ViewPager2) {
            if (viewPager.parent == null) {
                viewPagerContainer.addView(viewPager)
            } else if (viewPagerContainer.childCount == 0) {
                (viewPager.parent as ViewGroup).removeView(viewPager)
                viewPagerContainer.addView(viewPager)
            }
        }

        /**
         * Portrait always sets full opacity. In landscape, a null areaToTransition with
         * currentArea HERO sets 0.4 at once. Any other non-null areaToTransition fades over 500
         * ms, to 0.4 for HERO and to 1 otherwise. When areaToTransition is null and currentArea is
         * not HERO, the alpha stays as it is.
         */
        fun applyAlpha(isPortrait: Boolean, areaToTransition: HomeTab?, currentArea: HomeTab?) {
            if (isPortrait) {
                viewPagerContainer.alpha = 1f
            } else if (areaToTransition == null && currentArea == HomeTab.HERO) {
                viewPagerContainer.alpha = 0.4f
            } else {
                areaToTransition?.let {
                    viewPagerContainer.animate()
                        .alpha(if (areaToTransition == HomeTab.HERO) 0.4f else 1f)
                        .setDuration(500)
                }
            }
        }

        /**
         * This applies only in landscape and only when the container has ConstraintLayout params.
         * HERO uses the hero top-margin dimen, and every other area, or null, uses the standard
         * one.
         */
        fun updateMargin(isPortrait: Boolean, currentArea: HomeTab?) {
            if (!isPortrait) {
                with(viewPagerContainer) {
                    (layoutParams as? ConstraintLayout.LayoutParams)?.let {
                        it.topMargin =
                            if (currentArea == HomeTab.HERO) context.resources.getDimensionPixelSize(R.dimen.pdp_view_pager_hero_top_margin)
                            else context.resources.getDimensionPixelSize(R.dimen.pdp_view_pager_top_margin)
                        layoutParams = it
                    }
                }
            }
        }

        companion object
    }
}
