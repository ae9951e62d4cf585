/*
 * Applies a FallbackImageState to an ImageView. It loads the image only when the URL differs from
 * the last bound one, and fades the view to match the visibility flag. Loading uses Coil when its
 * feature flag is on and a logo request builder otherwise. The last URL and both fade animators
 * persist between calls.
 */
package ui.image

import android.animation.Animator
import android.widget.ImageView
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.player.controls.animateView
import app.ui.size.Percent
import coil3.imageLoader
import coil3.request.target
import logging.Log2
import app.imageloader.LogoImageRequestBuilder

class ImageStateBinder(private val imageView: ImageView, private val featureFlags: FeatureFlags) {
    private var lastUrl: String? = null
    private var fadeInAnimator: Animator? = null
    private var fadeOutAnimator: Animator? = null

    /**
     * A request for the direction already running is ignored. Otherwise both fades are cancelled
     * before the new one starts, so two fades never run at once.
     */
    private fun animateVisibility(isVisible: Boolean) {
        if (isVisible) {
            if (fadeInAnimator?.isRunning == true) {
                return
            }
        }
        if (!isVisible) {
            if (fadeOutAnimator?.isRunning == true) {
                return
            }
        }

        fadeInAnimator?.cancel()
        fadeOutAnimator?.cancel()

        val animator = imageView.animateView(isVisible)
        if (isVisible) {
            fadeInAnimator = animator
        } else {
            fadeOutAnimator = animator
        }
    }

    fun bind(state: FallbackImageState?) {
        // A null state changes nothing, including visibility.
        state ?: return

        if (lastUrl != state.url) {
            if (featureFlags.isEnabled(FeatureFlag.Coil)) {
                with(imageView) {
                    context.imageLoader.enqueue(
                        coil3.request.ImageRequest.Builder(context)
                            .data(state.url)
                            .target(imageView)
                            .build()
                    )
                }
            } else {
                val builder = LogoImageRequestBuilder(imageView)
                builder.url = state.url
                builder.listener = Percent(100)
                if (builder.url != null) {
                    builder.load()
                } else {
                    // Without a resolved URL there is nothing to load
                    Log2.error { "Invalid builder ${builder.javaClass}" }
                }
            }
            // Stored even when null. Since lastUrl starts as null, a null URL is skipped on first
            // bind and on repeats.
            lastUrl = state.url
        }
        animateVisibility(state.isVisible)
    }
}
