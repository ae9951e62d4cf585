/*
 * Shows the default looping Lottie animation as a loading indicator. setupAnimation, run from
 * init, starts playback outside edit mode. onMeasure keeps exact sizes and otherwise falls back to
 * a fixed default. setVisibility announces loading to accessibility services when the view becomes
 * visible.
 */
package com.dortano.ui.core.components.loading

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.airbnb.lottie.RenderMode
import com.dortano.ui.core.DimenIds
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import lottie.LottieAnimationSpecs

class LoadingSpinner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LoadingSpinnerBase(context, attrs, defStyleAttr) {

    lateinit var lottieAnimationProvider: LottieAnimationSpecs
    lateinit var labels: Labels

    init {
        setupAnimation()
    }

    private fun setupAnimation() {
        if (isInEditMode) {
            return
        }
        // -1 is Lottie's infinite repeat count, so the animation loops until stopped.
        this.repeatCount = -1
        this.renderMode = RenderMode.HARDWARE
        this.setAnimation(lottieAnimationProvider.defaultSpec.animation())
        playAnimation()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        // Fall back to the default size unless the size is exact
        val defaultSize = resources.getDimensionPixelSize(DimenIds.loadingSpinnerSize)
        // For example, with an AT_MOST width of 500px and a default size of 48px, the width
        // becomes 48 even though more room is offered.
        val desiredWidth = if (widthMode == MeasureSpec.EXACTLY) measuredWidth else defaultSize
        val desiredHeight = if (heightMode == MeasureSpec.EXACTLY) measuredHeight else defaultSize
        setMeasuredDimension(desiredWidth, desiredHeight)
    }

    override fun setVisibility(visibility: Int) {
        // getVisibility still holds the old value here because super has not run yet. Only a
        // change from GONE or INVISIBLE to VISIBLE announces; setting VISIBLE again stays silent.
        if (getVisibility() != View.VISIBLE && visibility == View.VISIBLE) {
            announceForAccessibility(labels.getFormattedString(LabelStringIds.loadingAnnouncement))
        }
        super.setVisibility(visibility)
        // The animation is restarted for any new visibility, GONE included, whenever it is not
        // already running.
        if (!isAnimating) {
            playAnimation()
        }
    }
}
