/*
 * Runs a looping background slideshow by cross-fading two stacked image views over a list of
 * images. setImages picks the mode: it ignores an empty list, shows a single image statically, or
 * restarts the loop for a new list of two or more. setupAnimations builds three animator sets. The
 * start of each set preloads the next image and schedules the other view's set through
 * scheduleAnimation. That call waits, advances the shared currentIndex, loads the image into its
 * view and starts the set, so the chain keeps itself going until stopAnimations cancels it.
 */
package com.selnelix.corecomponents.backgroundCarousel

import L3.j_2
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.dortano.core.coroutines.DispatcherProvider
import configuration.ConfigurationInfo
import configuration.isLargeScreen
import databinding.BackgroundCarouselBinding
import imageloader.load
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import transition.ImageTransition

class BackgroundCarouselView(context: Context, attrs: AttributeSet?) : BaseCarouselView(context, attrs) {

    /**
     * Null whenever no loop is running, which is before any multi-image list arrives or after a
     * single image replaced the loop; setImages compares new lists against it.
     */
    private var images: List<CarouselImage>? = null

    /**
     * Both injected fields must be set before setImages or showImage runs, otherwise reading them
     * throws for an uninitialized lateinit property.
     */
    @Inject
    lateinit var configurationInfo: ConfigurationInfo

    @Inject
    lateinit var dispatcherProvider: DispatcherProvider

    /**
     * Index of the image shown by the most recently started animator set; scheduleAnimation moves
     * it forward just before each show.
     */
    private var currentIndex = 0

    /**
     * Runs only once per list, fading out the first image on view 2; animationOne and animationTwo
     * then alternate between view 1 and view 2.
     */
    private var fadeAnimation: AnimatorSet? = null
    private var animationOne: AnimatorSet? = null
    private var animationTwo: AnimatorSet? = null

    /**
     * Holds at most one pending step, because each schedule overwrites the previous reference, so
     * stopAnimations can cancel whichever step is waiting.
     */
    private var pendingJob: Job? = null
    private var pendingAttachListener: View.OnAttachStateChangeListener? = null

    /**
     * Inflates the carousel layout straight into this view, which gives the two image views that
     * are faded over each other.
     */
    private val binding: BackgroundCarouselBinding = BackgroundCarouselBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Total length is 3 × 1000 + 2000 + 3 × 1000 = 8000 ms. The next cycle is started 7000 ms
     * after this one starts, so during the last second one view goes 0.25 → 0 while the other goes
     * 0 → 0.25.
     */
    private fun createFadeCycle(imageView: ImageView): AnimatorSet {
        val fadeOnce = AnimatorSet()
        val fadeInFurther = ObjectAnimator.ofFloat(imageView, ALPHA, 0f, MID_ALPHA).apply {
            duration = FADE_DURATION_FAST
        }
        val fadeIn = ObjectAnimator.ofFloat(imageView, ALPHA, MID_ALPHA, HIGH_ALPHA).apply {
            duration = FADE_DURATION_FAST
        }
        val fadeOnwards = ObjectAnimator.ofFloat(imageView, ALPHA, HIGH_ALPHA, FULL_ALPHA).apply {
            duration = FADE_DURATION_FAST
        }
        // Animating from 1 to 1 changes nothing visible; it only holds the image at full opacity
        // for 2000 ms within the sequence.
        val fullAlphaImage = ObjectAnimator.ofFloat(imageView, ALPHA, FULL_ALPHA, FULL_ALPHA).apply {
            duration = FULL_ALPHA_DURATION
        }
        val startFadeOut = ObjectAnimator.ofFloat(imageView, ALPHA, FULL_ALPHA, HIGH_ALPHA).apply {
            duration = FADE_DURATION_FAST
        }
        val furtherFadeOut = ObjectAnimator.ofFloat(imageView, ALPHA, HIGH_ALPHA, MID_ALPHA).apply {
            duration = FADE_DURATION_FAST
        }
        val fadeOut = ObjectAnimator.ofFloat(imageView, ALPHA, MID_ALPHA, 0f).apply {
            duration = FADE_DURATION_FAST
        }

        // The linear interpolator is set on the whole set, yet the per-second rate still varies by
        // step: 0.25, then 0.25, then 0.5 alpha per second on the way up.
        fadeOnce.apply {
            interpolator = LinearInterpolator()
            playSequentially(
                fadeInFurther,
                fadeIn,
                fadeOnwards,
                fullAlphaImage,
                startFadeOut,
                furtherFadeOut,
                fadeOut
            )
        }
        return fadeOnce
    }

    /**
     * Same tail as the fade cycle but with no fade-in, because the first image is already visible.
     * It lasts 2000 + 3000 = 5000 ms, and animationOne starts at 4000 ms, which gives the same
     * one-second overlap.
     */
    private fun createFadeOutAnimation(imageView: ImageView): AnimatorSet {
        val fadeOut = AnimatorSet()
        val fullAlphaImage = ObjectAnimator.ofFloat(imageView, ALPHA, FULL_ALPHA, FULL_ALPHA).apply {
            duration = FULL_ALPHA_DURATION
        }
        val startFadeOut = ObjectAnimator.ofFloat(imageView, ALPHA, FULL_ALPHA, HIGH_ALPHA).apply {
            duration = FADE_DURATION_FAST
        }
        val furtherFadeOut = ObjectAnimator.ofFloat(imageView, ALPHA, HIGH_ALPHA, MID_ALPHA).apply {
            duration = FADE_DURATION_FAST
        }
        val hideImage = ObjectAnimator.ofFloat(imageView, ALPHA, MID_ALPHA, 0f).apply {
            duration = FADE_DURATION_FAST
        }

        fadeOut.apply {
            interpolator = LinearInterpolator()
            playSequentially(
                fullAlphaImage,
                startFadeOut,
                furtherFadeOut,
                hideImage
            )
        }
        return fadeOut
    }

    /**
     * A null image yields null, which showImage treats as nothing to load.
     */
    private fun selectImageUrl(image: CarouselImage?): String? {
        return if (configurationInfo.isLargeScreen()) {
            image?.largeUrl()
        } else {
            image?.standardUrl()
        }
    }

    /**
     * Starts a Glide request for the URL with no target view, so nothing is displayed here.
     */
    private fun loadImage(imageUrl: String) {
        val uri = Uri.parse(imageUrl)
        Glide.with(context)
            .load(uri)
            .i(j_2.a)
            .a1()
    }

    /**
     * A missing lifecycle owner means no job is launched, and the chain of animations stops at
     * this step.
     */
    private fun scheduleAnimation(delay: Long, animation: AnimatorSet?, imageView: ImageView) {
        if (isAttachedToWindow) {
            pendingJob = findViewTreeLifecycleOwner()?.lifecycleScope?.launch(dispatcherProvider.main()) {
                delay(delay)
                advanceIndex()
                withContext(dispatcherProvider.main()) {
                    showImage(imageView, images?.get(currentIndex))
                    animation?.start()
                }
            }
        } else {
            // While detached, the step is deferred: the listener runs the same delayed step once
            // on the next attach and then removes itself.
            pendingAttachListener = object : OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(p0: View) {
                    removeOnAttachStateChangeListener(this)

                    pendingJob = findViewTreeLifecycleOwner()?.lifecycleScope?.launch(dispatcherProvider.main()) {
                        delay(delay)
                        advanceIndex()
                        withContext(dispatcherProvider.main()) {
                            showImage(imageView, images?.get(currentIndex))
                            animation?.start()
                        }
                    }
                }

                override fun onViewDetachedFromWindow(p0: View) {
                    // no-op
                }
            }.also { addOnAttachStateChangeListener(it) }
        }
    }

    /**
     * Wraps to 0 after the last index, so with 3 images the order runs 0, 1, 2, 0.
     */
    private fun advanceIndex() {
        images?.let { images ->
            if (currentIndex == images.size - 1) {
                currentIndex = 0
            } else {
                currentIndex++
            }
        }
    }

    /**
     * Works out the same next index advanceIndex will reach, without changing currentIndex. It
     * requests both size variants, whichever the screen uses.
     */
    private fun preloadNextImage() {
        images?.let { images ->
            val nextIndex = if (currentIndex == images.size - 1) {
                0 // Wrap around to the start if it's the last image
            } else {
                currentIndex + 1
            }

            val nextImage = images[nextIndex]
            nextImage.largeUrl()?.let { loadImage(it) }
            nextImage.standardUrl()?.let { loadImage(it) }
        }
    }

    private fun resetIndex() {
        currentIndex = 0
    }

    /**
     * Clears both pending forms of the next step, then cancels all three animator sets. Only alpha
     * animation stops; the images stay in the views.
     */
    private fun stopAnimations() {
        pendingJob?.cancel()
        pendingJob = null
        pendingAttachListener?.let { removeOnAttachStateChangeListener(it) }
        pendingAttachListener = null
        fadeAnimation?.cancel()
        animationOne?.cancel()
        animationTwo?.cancel()
    }

    /**
     * Blank or null URLs leave the view's current image in place. runBlocking keeps the calling
     * thread in the load call until its block finishes.
     */
    private fun showImage(imageView: ImageView, image: CarouselImage?) {
        val url = selectImageUrl(image)
        if (!url.isNullOrBlank()) {
            runBlocking {
                imageView.load(url) {
                    transition(ImageTransition(100))
                }
            }
        }
    }

    /**
     * With 3 images, view 2 shows image 0 at once, view 1 shows 1 at 4 s, view 2 shows 2 at 11 s,
     * and view 1 shows 0 at 18 s.
     */
    private fun setupAnimations() {
        fadeAnimation = createFadeOutAnimation(binding.ivBackgroundCarousel2)
        animationOne = createFadeCycle(binding.ivBackgroundCarousel1)
        animationTwo = createFadeCycle(binding.ivBackgroundCarousel2)

        // Chaining happens on start, not on end, so each delay counts from the start of the
        // previous animator set.
        fadeAnimation?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {
                preloadNextImage()
                scheduleAnimation(FADE_START_DELAY, animationOne, binding.ivBackgroundCarousel1)
            }

            override fun onAnimationEnd(p0: Animator) {
            }

            override fun onAnimationCancel(p0: Animator) {
            }

            override fun onAnimationRepeat(p0: Animator) {
            }
        })

        animationOne?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {
                preloadNextImage()
                scheduleAnimation(CROSS_FADE_DELAY, animationTwo, binding.ivBackgroundCarousel2)
            }

            override fun onAnimationEnd(p0: Animator) {
            }

            override fun onAnimationCancel(p0: Animator) {
            }

            override fun onAnimationRepeat(p0: Animator) {
            }
        })

        animationTwo?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {
                preloadNextImage()
                scheduleAnimation(CROSS_FADE_DELAY, animationOne, binding.ivBackgroundCarousel1)
            }

            override fun onAnimationEnd(p0: Animator) {
            }

            override fun onAnimationCancel(p0: Animator) {
            }

            override fun onAnimationRepeat(p0: Animator) {
            }
        })

        // The first image must be in view 2 before fadeAnimation starts, because that set begins
        // at full opacity.
        showImage(binding.ivBackgroundCarousel2, images?.get(currentIndex))
        fadeAnimation?.start()
    }

    /**
     * Does not touch images or the animator sets, so a running loop may later draw over this
     * image.
     */
    fun setBackgroundImage(imageUrl: CarouselImage) {
        showImage(binding.ivBackgroundCarousel1, imageUrl)
    }

    fun setImages(imageUrls: List<CarouselImage>) {
        when (imageUrls.size) {
            0 -> return // Don't change images if the new list is empty
            1 -> {
                // Leaving a loop resets the alphas so view 1 is fully visible and view 2 is
                // hidden; otherwise the single image could stay mid-fade.
                if (images != null) {
                    stopAnimations()
                    images = null
                    binding.ivBackgroundCarousel1.alpha = FULL_ALPHA
                    binding.ivBackgroundCarousel2.alpha = 0f
                }
                showImage(binding.ivBackgroundCarousel1, imageUrls.first())
                return
            }
            else -> {
                // List equality compares elements, so passing an equal list again keeps the
                // running loop and its position.
                if (imageUrls != images) {
                    stopAnimations()
                    resetIndex()
                    images = imageUrls
                    setupAnimations()
                }
            }
        }
    }

    /**
     * Only the animator sets are paused; a step already waiting in scheduleAnimation is not
     * touched.
     */
    fun pauseAnimations() {
        fadeAnimation?.pause()
        animationOne?.pause()
        animationTwo?.pause()
    }

    /**
     * Durations and delays are in milliseconds, and the alpha values are view opacities from 0 to
     * 1.
     */
    companion object {
        private const val MID_ALPHA = 0.25f
        private const val HIGH_ALPHA = 0.5f
        private const val FULL_ALPHA = 1f
        private const val FADE_DURATION_FAST = 1000L
        private const val FULL_ALPHA_DURATION = 2000L
        private const val FADE_START_DELAY = 4000L
        private const val CROSS_FADE_DELAY = 7000L
    }
}
