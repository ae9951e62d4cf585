package ui.animation

import android.animation.ValueAnimator
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import kotlin.math.abs

/**
 * Runs [ValueAnimator]s for fading Views in/out.
 *
 * The value of the animation is the opacity: 1.0f / 0.0f represent fully visible/hidden respectively.
 * Intermediary values represent partial opacity values.
 */
class FadeAnimator {

	/** Cached out animator value for animation duration calculations. */
	private var animationValue = 0.0f

  private var showAnimator: ValueAnimator? = null
  private var hideAnimator: ValueAnimator? = null

	/**
	 * Showing waits 100 ms before fading in; hiding starts immediately and is faster.
	 */
	private val showDetails = AnimationDetails(targetValue = 1.0f, duration = DEFAULT_ANIMATION_DURATION, delay = 100, DecelerateInterpolator())

  private val hideDetails = AnimationDetails(targetValue = 0.0f, duration = 150, delay = 0, AccelerateInterpolator())

  private data class AnimationDetails(val targetValue: Float, val duration: Long, val delay: Long, val interpolator: Interpolator)

  fun isFullyHidden() = (animationValue == 0.0f)

  /**
   * False when already fully visible with no hide in progress, or when a show has already started.
   */
  fun canShow() = !(animationValue == 1.0f && hideAnimator?.isStarted != true) && showAnimator?.isStarted != true

	fun canHide() = !(animationValue == 0.0f && showAnimator?.isStarted != true) && hideAnimator?.isStarted != true

	/** Shows the Views controlled by this animator with a fade in animation. */
	fun show(onUpdate: (Float) -> Unit) {
    // Cancelling first stops the old animator's listener from overwriting animationValue while the
    // new one runs.
    showAnimator?.cancel()
    hideAnimator?.cancel()

    showAnimator = createAnimator(showDetails, onUpdate)

		showAnimator?.start()
	}

	/** Hides the Views controlled by this animator with a fade out animation. */
	fun hide(onUpdate: (Float) -> Unit) {
    showAnimator?.cancel()
    hideAnimator?.cancel()

    hideAnimator = createAnimator(hideDetails, onUpdate)

    hideAnimator?.start()
	}

	/** Creates the ValueAnimator. */
	private fun createAnimator(animDetails: AnimationDetails, onUpdate: (Float) -> Unit): ValueAnimator {
		// Starts from the last reported opacity, so a reversed fade continues smoothly from where
		// the cancelled one stopped.
		return ValueAnimator.ofFloat(animationValue, animDetails.targetValue).apply {
			interpolator = animDetails.interpolator
			// Duration scales with remaining distance: hiding from 0.6 opacity takes 150 * 0.6 =
			// 90 ms, and a second show at full opacity takes 0 ms.
			duration = (animDetails.duration * abs(animationValue - animDetails.targetValue)).toLong()
			startDelay = animDetails.delay

      addUpdateListener {
        animationValue = it.animatedValue as Float
        onUpdate(animationValue)
      }
		}
	}

	companion object {
		/** Default time taken to animate a view fully hidden/visible. */
		const val DEFAULT_ANIMATION_DURATION = 200L
	}
}
