/*
 * Overlays a background with a centered loading animation, worm or spinner, and controls when each
 * part appears. show either fades a part in at once or posts it after a configured delay. hide
 * cancels pending posts and fades both parts out. The scheduled flags stop duplicate posts. The
 * hiding flag stops a late runnable from showing anything after hide. applyAttributes runs in init
 * and creates animationView before anything else uses it.
 */
package com.dortano.ui.core.components.loading

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import ui.animation2.fadeIn
import ui.animation2.fadeOut
import colorres.ColorResourceIds
import com.dortano.ui.core.AttrArrayIds
import javax.inject.Inject
import provider.ConfigsProvider

class LoadingView(context: Context, attrs: AttributeSet?) :
    LoadingViewBase(context, attrs) {

    @Inject
    lateinit var configs: ConfigsProvider

    private lateinit var animationView: View
    /**
     * True while showAnimationRunnable is posted. It is cleared when the runnable runs, when hide
     * cancels it, or when the view detaches.
     */
    private var animationScheduled = false
    private var backgroundScheduled = false
    /**
     * Set by hide and cleared by show. The delayed runnables check it, so a post that fires after
     * hide does nothing.
     */
    private var hiding = false
    /**
     * Read on first use, so configs must be set before the first delayed show. The same delay
     * serves both the background and the animation.
     */
    private val delayTime: Long by lazy { configs.get().loadingViewDelay() }
    private val showAnimationRunnable = Runnable { showAnimation() }
    private val showBackgroundRunnable = Runnable { showBackground() }
    /**
     * By default the animation is delayed and the background shows at once; XML attributes can
     * override both.
     */
    var delayedAnimation = true
    var delayedBackground = false
    private var fadeEnabled = true

    init {
        applyAttributes(context, attrs, 0)
    }

    private fun addAnimationView() {
        // The animation view starts invisible at alpha 0, so the first fade in brings it up from
        // transparent.
        animationView.visibility = View.GONE
        animationView.alpha = 0F
        addView(
            animationView,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )
        )
    }

    private fun defaultBackground() =
        ColorDrawable(ContextCompat.getColor(context, ColorResourceIds.backgroundColor))

    private fun showBackground() {
        backgroundScheduled = false
        if (!hiding) {
            fadeInView(this)
        }
    }

    private fun showAnimation() {
        animationScheduled = false
        if (!hiding) {
            fadeInView(animationView)
        }
    }

    private fun createLoadingView(loadingType: Int): View =
        if (loadingType == 0) {
            LoadingWorm(context)
        } else {
            LoadingSpinner(context)
        }

    private fun fadeInView(view: View) {
        if (fadeEnabled) {
            view.fadeIn()
        } else {
            view.alpha = 1F
            view.visibility = View.VISIBLE
        }
    }

    /**
     * hide runs as the fade's end action, or straight away when fading is off. The default hide
     * only sets GONE.
     */
    private fun fadeOutView(view: View, hide: View.() -> Unit = { visibility = View.GONE }) {
        if (fadeEnabled) {
            view.fadeOut(onEnd = hide)
        } else {
            view.alpha = 0F
            view.visibility = View.GONE
            view.hide()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pending runnables are dropped so they cannot fire after detach. The flags are reset so
        // the next show posts again.
        removeCallbacks(showBackgroundRunnable)
        removeCallbacks(showAnimationRunnable)
        backgroundScheduled = false
        animationScheduled = false
    }

    private fun hideAll() {
        visibility = View.GONE
        animationView.visibility = View.GONE
    }

    @Synchronized
    fun hide(fadeBackground: Boolean = true) {
        removeCallbacks(showBackgroundRunnable)
        backgroundScheduled = false
        if (fadeBackground) {
            fadeOutView(this)
        }
        hiding = true
        removeCallbacks(showAnimationRunnable)
        animationScheduled = false
        if (fadeBackground) {
            fadeOutView(animationView)
        } else {
            fadeOutView(animationView) { hideAll() }
        }
    }

    @Synchronized
    fun show() {
        // For example, with the defaults the background fades in at once, and the animation
        // appears delayTime ms later unless hide runs first.
        if (delayedBackground) {
            // Schedule the background only once; a pending show is left in place.
            if (!backgroundScheduled) {
                postDelayed(showBackgroundRunnable, delayTime)
                backgroundScheduled = true
            }
        } else {
            fadeInView(this)
        }
        // Clearing hiding lets runnables that fire later show their part.
        hiding = false
        if (delayedAnimation) {
            if (!animationScheduled) {
                postDelayed(showAnimationRunnable, delayTime)
                animationScheduled = true
            }
        } else {
            fadeInView(animationView)
        }
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // A view that is not initially VISIBLE starts at alpha 0, so a later fade in starts from
        // transparent.
        if (visibility != View.VISIBLE) {
            alpha = 0F
        }
        // The TypedArray is recycled after reading. addAnimationView runs only afterwards because
        // loadingType decides which view is created here.
        context.obtainStyledAttributes(attrs, AttrArrayIds.LoadingView, defStyleAttr, 0).run {
            background = getDrawable(AttrArrayIds.LoadingView_background) ?: defaultBackground()
            delayedBackground = getBoolean(AttrArrayIds.LoadingView_delayedBackground, delayedBackground)
            delayedAnimation = getBoolean(AttrArrayIds.LoadingView_delayedAnimation, delayedAnimation)
            animationView = createLoadingView(getInt(AttrArrayIds.LoadingView_loadingType, 0))
            fadeEnabled = getBoolean(AttrArrayIds.LoadingView_fadeEnabled, fadeEnabled)
            // One clickable attribute drives clickable, focusable and focusable-in-touch-mode. By
            // default, the overlay catches touches and focus before they reach views beneath it.
            isClickable = getBoolean(AttrArrayIds.LoadingView_clickable, true)
            isFocusable = getBoolean(AttrArrayIds.LoadingView_clickable, true)
            isFocusableInTouchMode = getBoolean(AttrArrayIds.LoadingView_clickable, true)
            recycle()
        }
        addAnimationView()
    }

    companion object
}
