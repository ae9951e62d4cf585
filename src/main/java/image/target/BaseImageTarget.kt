/*
 * Shows coil images in a view through the abstract getDrawable and setDrawable pair, and runs any
 * Animatable drawable only while the lifecycle is started. Placeholder, success and error results
 * all go through setImage, which stops the old animation, swaps the drawable, then restarts it
 * according to the flag that onStart and onStop set.
 */
package image.target

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import coil3.Image
import coil3.asDrawable
import drawable.DrawableTarget

abstract class BaseImageTarget<T : View> : ViewTarget<T>, DrawableTarget, DefaultLifecycleObserver {

    /**
     * Mirrors the last onStart or onStop and stays false until onStart arrives.
     */
    private var started = false

    abstract fun setDrawable(value: Drawable?)

    abstract override fun getDrawable(): Drawable?

    override fun onPlaceholder(placeholder: Image?) {
        setImage(placeholder)
    }

    override fun onSuccess(result: Image?) {
        setImage(result)
    }

    override fun onError(error: Image?) {
        setImage(error)
    }

    protected fun updateAnimation() {
        val animatable = getDrawable() as? Animatable ?: return
        if (started) animatable.start() else animatable.stop()
    }

    protected fun setImage(image: Image?) {
        val drawable = image?.let { it.asDrawable(view.resources) }
        (getDrawable() as? Animatable)?.stop()
        setDrawable(drawable)
        updateAnimation()
    }

    // Lifecycle callbacks.

    override fun onStart(owner: LifecycleOwner) {
        started = true
        updateAnimation()
    }

    override fun onStop(owner: LifecycleOwner) {
        started = false
        updateAnimation()
    }

}
