package ui.sizing

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/** Calculates the size of a [view]'s bounds. */
interface ViewSizeResolver<T : View> : SizeResolver {

    /** The view to observe for size changes. */
    val view: T

    /** If true, the view's padding is subtracted from its size. Default: True. */
    val subtractPadding: Boolean
        get() = true

    override suspend fun awaitSize(): ImageSize {
        return resolveSize()
    }

    private suspend fun resolveSize(): ImageSize {
        // Returns at once when the view already has a usable size, without registering a listener.
        val size = measureSize()
        if (size != null) return size

        return suspendCancellableCoroutine { continuation ->
            val viewTreeObserver = view.viewTreeObserver

            val preDrawListener =
                object : ViewTreeObserver.OnPreDrawListener {
                    // onPreDraw can run again before the removal takes effect, and resuming a
                    // continuation twice throws.
                    private var isResumed = false

                    override fun onPreDraw(): Boolean {
                        val size = measureSize()
                        if (size != null) {
                            detachListener(viewTreeObserver, this)
                            if (!isResumed) {
                                isResumed = true
                                continuation.resume(size)
                            }
                        }

                        // Returning true lets the current frame draw, so waiting never blocks
                        // drawing.
                        return true
                    }
                }

            viewTreeObserver.addOnPreDrawListener(preDrawListener)
            // Removes the listener when the caller is cancelled before the view gets a size.
            continuation.invokeOnCancellation { detachListener(viewTreeObserver, preDrawListener) }
        }
    }

    private fun measureSize(): ImageSize? {
        // Null if either side is still unknown, which makes resolveSize wait for a pre-draw.
        val width = width ?: return null
        val height = height ?: return null

        return ImageSize(width, height)
    }

    private fun detachListener(
        observer: ViewTreeObserver,
        listener: ViewTreeObserver.OnPreDrawListener,
    ) {
        // Use the given observer while it is alive, otherwise the view's current one.
        if (observer.isAlive) {
            observer.removeOnPreDrawListener(listener)
        } else {
            view.viewTreeObserver.removeOnPreDrawListener(listener)
        }
    }

    private val width: Dimension?
        get() {
            val params = view.layoutParams
            return resolveDimension(
                layoutParamSize = params?.width ?: -1,
                viewSize = view.width,
                paddingSize = if (subtractPadding) view.paddingLeft + view.paddingRight else 0,
            )
        }

    private val height: Dimension?
        get() {
            val params = view.layoutParams
            return resolveDimension(
                layoutParamSize = params?.height ?: -1,
                viewSize = view.height,
                paddingSize = if (subtractPadding) view.paddingTop + view.paddingBottom else 0,
            )
        }

    private fun resolveDimension(
        layoutParamSize: Int,
        viewSize: Int,
        paddingSize: Int,
    ) = when {
        // If the size is set to wrap_content, return an undefined dimension.
        layoutParamSize == ViewGroup.LayoutParams.WRAP_CONTENT -> {
            Dimension.Undefined
        }
        // Prefer using the exact size from the ViewGroup.LayoutParams over the view's size.
        layoutParamSize - paddingSize > 0 -> {
            // Example: a layout width of 200 with padding 8 and 8 gives 184 px.
            val px = layoutParamSize - paddingSize
            pixels(px)
        }
        // Fall back to the view's current size.
        viewSize - paddingSize > 0 -> {
            val px = viewSize - paddingSize
            pixels(px)
        }
        // The view's size is not set.
        else -> {
            // Before layout the view's size is 0, so the caller keeps waiting.
            null
        }
    }
}
