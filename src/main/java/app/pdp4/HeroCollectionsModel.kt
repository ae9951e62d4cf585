/*
 * Epoxy group model that fades its root view in or out when the selected tab changes. When it is
 * not matching screen height, it also caps the root's height to the screen space left after the
 * top inset and two fixed offsets. The selected tab is compared with the previously bound model's
 * tab, and each fade that starts is reported through consumedAnimationCb. The final measured
 * height goes to heightCallback after two nested posts, so the value reflects the layout after any
 * shrink.
 */
package app.pdp4

import android.view.View
import android.view.ViewGroup
import app.epoxy.BaseEpoxyModel
import app.home.HomeTab
import app.insets.ScreenInsets
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.ModelGroupHolder
import ui.legacydialog.R

@Suppress("EpoxyModelClassDeclarationExperimental")
internal abstract class HeroCollectionsModel(
    private val consumedAnimationCb: () -> Unit,
) : BaseEpoxyModel(R.layout.hero_collections) {

    var selectedTab: HomeTab? = null
    /**
     * Tab this instance last animated to. It starts null and stops the same fade from running
     * twice on one model instance.
     */
    private var displayedTab: HomeTab? = null
    var isMatchScreenHeight: Boolean = true

    override fun groupLayout() = resolveLayout(isVisible = isMatchScreenHeight)

    var heightCallback: (Int) -> Unit = {}

    override fun bind(holder: ModelGroupHolder, previouslyBoundModel: EpoxyModel<*>) {
        super.bind(holder, previouslyBoundModel)

        if (!isMatchScreenHeight) {
            val context = holder.rootView.context
            // Example: a 2400px display with an 80px top inset and bottom and top offsets of 200px
            // and 120px gives a 2000px target.
            val screenTargetHeight =
                context.resources.displayMetrics.heightPixels -
                        ScreenInsets.topInset(context.resources) -
                        context.resources.getDimensionPixelSize(R.dimen.hero_collections_bottom_offset) -
                        context.resources.getDimensionPixelSize(R.dimen.hero_collections_top_offset)

            // Posted so the comparison runs after the root has been measured.
            holder.rootView.post {
                // Shrink the item to the target height if it was measured taller
                if (holder.rootView.measuredHeight > screenTargetHeight) {
                    val layoutParams = holder.rootView.layoutParams
                    layoutParams.height = screenTargetHeight
                    holder.rootView.requestLayout()
                }

                // Report the height once the next layout pass has run
                holder.rootView.post { heightCallback.invoke(holder.rootView.measuredHeight) }
            }
        }

        // Hard cast: the previous model must be a HeroCollectionsModel, otherwise a
        // ClassCastException is thrown.
        val previousModel = previouslyBoundModel as HeroCollectionsModel
        val previousTab = previousModel.selectedTab

        // No fade when the selection is null or unchanged from the previous model's tab.
        if (selectedTab != null && selectedTab != previousTab) {
            animateTabChange(holder.rootView as ViewGroup)
        }
    }

    override fun unbind(holder: ModelGroupHolder) {
        super.unbind(holder)
        // Restores full opacity so a recycled view is not left transparent by a COLLECTIONS fade.
        holder.rootView.alpha = 1f
    }

    private fun animateTabChange(view: ViewGroup) {
        if (displayedTab != selectedTab) {
            when (selectedTab) {
                HomeTab.HERO -> {
                    animateFade(view = view, fromAlpha = 0f, toAlpha = 1f)
                    // The callback fires as soon as the fade is started, not when it finishes.
                    consumedAnimationCb()
                    displayedTab = HomeTab.HERO
                }

                HomeTab.COLLECTIONS -> {
                    animateFade(view = view, fromAlpha = 1f, toAlpha = 0f)
                    consumedAnimationCb()
                    displayedTab = HomeTab.COLLECTIONS
                }

                else -> Unit
            }
        }
    }

    private fun animateFade(view: View, fromAlpha: Float, toAlpha: Float) {
        view.alpha = fromAlpha
        // The ViewPropertyAnimator starts without an explicit start() call; each fade lasts 500
        // ms.
        view.animate().alpha(toAlpha).setDuration(ANIMATION_DURATION)
    }

    private companion object {
        private const val ANIMATION_DURATION = 500L
    }
}
