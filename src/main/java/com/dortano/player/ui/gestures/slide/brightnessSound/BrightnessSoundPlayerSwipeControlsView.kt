package com.dortano.player.ui.gestures.slide.brightnessSound

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.dortano.player.ui.gestures.slide.brightnessSound.BrightnessSoundSliderProgressHandler.PlayerSliderProgressState
import com.dortano.ui.core.extensions.collectInLifecycle
import databinding.BrightnessSoundPlayerSwipeControlsBinding
import drawables.VolumeDrawables
import javax.inject.Inject

/**
 * A custom view that displays player swipe controls for brightness and sound (volume).
 * This view shows the brightness and sound levels and applies the brightness
 * to the hosting activity's window.
 */
internal class BrightnessSoundPlayerSwipeControlsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BrightnessSoundSwipeControlsBase(context, attrs, defStyleAttr), DefaultLifecycleObserver {

    @Inject
    lateinit var presenter: BrightnessSoundSliderPresenter

    private val binding: BrightnessSoundPlayerSwipeControlsBinding

    init {
        val inflater = LayoutInflater.from(context)
        // Inflating with attachToRoot true adds the layout as children of this view, so binding
        // must be assigned before any brightness or sound view is touched.
        binding = BrightnessSoundPlayerSwipeControlsBinding.inflate(inflater, this, true)
    }

    /**
     * A getter, not a stored list, because an animator that has already run cannot be replayed;
     * each hide call builds fresh animators from the current alpha down to zero.
     */
    private val brightnessComponentsToHide: List<ValueAnimator>
        get() = listOf(
            binding.brightnessProgressBar.createAlphaAnimator(0f),
            binding.brightnessIcon.createAlphaAnimator(0f),
        )

    /**
     * The cast throws if no lifecycle owner is set on the view tree, so this is read only once the
     * view is attached.
     */
    private val lifecycleOwner get() = findViewTreeLifecycleOwner() as LifecycleOwner

    private val soundComponentsToHide: List<ValueAnimator>
        get() = listOf(
            binding.soundProgressBar.createAlphaAnimator(0f),
            binding.soundIcon.createAlphaAnimator(0f),
        )

    /**
     * Creates an animator for fading a view in or out.
     *
     * @param alpha The target alpha value (0f to 1f).
     * @return An ObjectAnimator for the alpha property.
     */
    private fun View.createAlphaAnimator(alpha: Float): ValueAnimator =
        ObjectAnimator.ofFloat(this, View.ALPHA, alpha)

    private fun handleBrightnessState(brightnessState: PlayerSliderProgressState) {
        if (brightnessState.isVisible) {
            // Progress is clamped here too because the default state progress of -1 would
            // otherwise reach the window brightness.
            setBrightness(brightnessState.progress.coerceIn(0f..1f))
        } else {
            // A null hideWithAnimation counts as instant, so only an explicit true fades the views
            // out.
            hideBrightnessComponents(isInstantHide = brightnessState.hideWithAnimation != true)
        }
    }

    private fun handleSoundState(soundState: PlayerSliderProgressState) {
        if (soundState.isVisible) {
            setVolumeProgress(soundState.progress.coerceIn(0f..1f))
        } else {
            hideSoundComponents(isInstantHide = soundState.hideWithAnimation != true)
        }
    }

    private fun setBrightnessProgress(brightness: Float) {
        // Show brightness-related views
        binding.brightnessProgressBar.alpha = 1f
        // The icon fades with the level, so at brightness 0.4 it is drawn at 40 percent opacity
        // while the bar stays fully opaque.
        binding.brightnessIcon.alpha = brightness

        // Set the progress value
        binding.brightnessProgressBar.progress = (brightness * 100).toInt()
    }

    /**
     * Hides all brightness-related views.
     *
     * If [isInstantHide] is set to true the views will hide instantly.
     */
    private fun hideBrightnessComponents(isInstantHide: Boolean) {
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(brightnessComponentsToHide)
        // With zero duration the set jumps straight to alpha 0, which still runs through the
        // animator so pending fades end in the same state.
        if (isInstantHide) {
            animatorSet.duration = 0
        }
        animatorSet.start()
    }

    /**
     * Hides all sound-related views.
     *
     * If [isInstantHide] is set to true the views will hide instantly.
     */
    private fun hideSoundComponents(isInstantHide: Boolean) {
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(soundComponentsToHide)
        if (isInstantHide) {
            animatorSet.duration = 0
        }
        animatorSet.start()
    }

    /**
     * Resets the screen brightness of the hosting activity's window to the system default.
     */
    private fun resetScreenBrightness() {
        // Unwrap the context until the hosting activity is found
        var currentContext = context
        // Stops at the first Activity, or at a context that is not a wrapper; if no Activity is
        // found the method returns without touching the window.
        while (currentContext is ContextWrapper && currentContext !is Activity) {
            currentContext = currentContext.baseContext
        }
        (currentContext as? Activity ?: return).apply {
            // Writing -1 tells the window to follow the system brightness again; the attributes
            // must be reassigned for the window to apply the change.
            window.attributes = window.attributes.apply { screenBrightness = -1f }
        }
    }

    /**
     * Sets the screen brightness.
     *
     * @param brightness A float value between 0.0 (darkest) and 1.0 (brightest).
     */
    private fun setBrightness(brightness: Float) {
        // Unwrap the context until the hosting activity is found
        var currentContext = context
        while (currentContext is ContextWrapper && currentContext !is Activity) {
            currentContext = currentContext.baseContext
        }
        (currentContext as? Activity ?: return).apply {
            window.attributes = window.attributes.apply { screenBrightness = brightness }
        }
        // The indicator updates only when an Activity was found, since the early return skips it
        // otherwise.
        setBrightnessProgress(brightness)
    }

    /**
     * Sets the volume progress indicator.
     *
     * @param volumeProgress A float value between 0.0 (min) and 1.0 (max).
     */
    private fun setVolumeProgress(volumeProgress: Float) {
        // Show sound-related views
        binding.soundProgressBar.alpha = 1f
        binding.soundIcon.alpha = 1f

        // Set the icon matching the volume level
        binding.soundIcon.setBackgroundResource(
            VolumeDrawables.ZERO.takeIf { volumeProgress == 0f } ?: VolumeDrawables.DEFAULT,
        )

        // Set the progress value
        binding.soundProgressBar.progress = (volumeProgress * 100).toInt()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        lifecycleOwner.lifecycle.addObserver(this)
        // presenter must be assigned before the view is attached, or the lateinit access throws
        // here.
        presenter.brightnessStateFlow().collectInLifecycle(lifecycleOwner, ::handleBrightnessState)
        presenter.soundStateFlow().collectInLifecycle(lifecycleOwner, ::handleSoundState)
    }

    /**
     * The presenter is released when the owning lifecycle is destroyed, not on detach.
     */
    override fun onDestroy(owner: LifecycleOwner) = presenter.release()

    override fun onDetachedFromWindow() {
        // Brightness is reset before the superclass detaches, so a gesture's override does not
        // outlive the view.
        resetScreenBrightness()
        super.onDetachedFromWindow()
    }

    override fun onPause(owner: LifecycleOwner) = presenter.onPause()
}
