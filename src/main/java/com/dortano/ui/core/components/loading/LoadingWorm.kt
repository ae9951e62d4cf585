/*
 * Shows the expanded looping Lottie animation as a loading indicator. setupAnimation in init loops
 * it forever with hardware rendering, except in edit mode. onMeasure uses its own default size
 * unless the measure spec is exact. setVisibility restarts playback when it is not running. Unlike
 * the spinner, it makes no accessibility announcement on becoming visible.
 */
package com.dortano.ui.core.components.loading

import android.content.Context
import android.util.AttributeSet
import com.airbnb.lottie.RenderMode
import com.dortano.ui.core.DimenIds
import javax.inject.Inject
import lottie.LottieAnimationSpecs

class LoadingWorm @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LoadingWormBase(context, attrs, defStyleAttr) {

    @Inject
    lateinit var lottieAnimationProvider: LottieAnimationSpecs

    init {
        setupAnimation()
    }

    private fun setupAnimation() {
        if (isInEditMode) {
            return
        }
        // -1 makes Lottie repeat the animation indefinitely.
        this.repeatCount = -1
        this.renderMode = RenderMode.HARDWARE
        this.setAnimation(lottieAnimationProvider.expandedSpec.animation())
        playAnimation()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        // Fall back to the default size unless the size is exact
        val defaultSize = resources.getDimensionPixelSize(DimenIds.loadingWormSize)
        // For example, an EXACTLY width of 200px with an UNSPECIFIED height gives a 200px width
        // and a height equal to the default size.
        val desiredWidth = if (widthMode == MeasureSpec.EXACTLY) measuredWidth else defaultSize
        val desiredHeight = if (heightMode == MeasureSpec.EXACTLY) measuredHeight else defaultSize
        setMeasuredDimension(desiredWidth, desiredHeight)
    }

    /**
     * This runs for every visibility change, so playback restarts even when the view is set GONE
     * or INVISIBLE.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (!isAnimating) {
            playAnimation()
        }
    }
}
