/*
 * Watches registered views and reports each one's visible fraction to an ImpressionSubmitter while
 * the lifecycle owner is resumed. track registers one attach-state listener per view, and each
 * attach starts a coroutine job that calls submitImpression with a callback measuring how much of
 * the view lies inside validAreaRect. validAreaRect is the shared viewport: it is refreshed from
 * validAreaView's global visible rect, then reshaped by each ImpressionViewportProvider, on layout
 * changes and on pause. When the debug visibility flag is on, submitted views get a foreground
 * drawable, which is cleared on resume, detach or untrack.
 */
package com.dortano.analytics.bramevan.ui.view

import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import features.FeatureFlag
import app.features.FeatureFlags
import com.dortano.analytics.bramevan.ImpressionSubmission
import com.dortano.analytics.bramevan.ImpressionSubmitter
import com.dortano.analytics.bramevan.ImpressionVisibilityState
import com.dortano.core.coroutines.DispatcherProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

/**
 * Impression Tracker with debug options
 */
public open class ViewImpressionTracker(
    private val impressionTracker: ImpressionSubmitter,
    private val dispatcherProvider: DispatcherProvider,
    private val featureFlags: FeatureFlags,
    private val lifecycleOwner: LifecycleOwner,
    private val validAreaView: ViewGroup,
    private val validAreaTransformers: List<ImpressionViewportProvider>,
) {
    //store view + job that's doing the tracking
    private val trackingJobs = ConcurrentHashMap<View, Job>()
    /**
     * One listener per view: its presence makes a repeat track call a no-op, and untrack needs
     * this same instance to unregister it.
     */
    private val attachListeners = ConcurrentHashMap<View, View.OnAttachStateChangeListener>()

    private val foregroundDrawable by lazy(LazyThreadSafetyMode.NONE) { createForegroundDrawable() }
    /**
     * Both values are built on first access without locking, so the feature flag is read once per
     * tracker and later flag changes do not affect it.
     */
    private val impressionsEnabled by lazy(LazyThreadSafetyMode.NONE) { checkFeatureFlag() }

    /**
     * Viewport in window coordinates. applyTransformers writes it on the main thread and
     * computeVisibleRatio copies it on the IO dispatcher, so every access holds its monitor.
     */
    private val validAreaRect = Rect()

    init {
        // registering the resume callback that clears debug foregrounds
        if (ImpressionVisibilityState.visibleFlow.value) {
            // Registered only if the debug flag is already on at construction; each resume then
            // removes foregrounds left over from the previous resumed period.
            lifecycleOwner.lifecycle.addObserver(
                object : DefaultLifecycleObserver {
                    override fun onResume(owner: LifecycleOwner) {
                        super.onResume(owner)
                        clearForegrounds()
                    }
                },
            )
        }

        val layoutListener = View.OnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
            applyTransformers(view)
        }

        //listen for changes only when validAreaView attached
        if (validAreaView.isAttachedToWindow) {
            validAreaView.addOnLayoutChangeListener(layoutListener)
        } else {
            // Waits for the first attach, then removes itself so the layout listener is added only
            // once.
            validAreaView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(p0: View) {
                    validAreaView.removeOnAttachStateChangeListener(this)
                    validAreaView.addOnLayoutChangeListener(layoutListener)
                }

                override fun onViewDetachedFromWindow(p0: View) = Unit
            })
        }
        // When already attached, a one-shot detach listener drops the layout listener at the first
        // detach; when not attached, the layout listener is removed right here.
        if (!validAreaView.isAttachedToWindow) {
            validAreaView.removeOnLayoutChangeListener(layoutListener)
        } else {
            validAreaView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(p0: View) = Unit
                override fun onViewDetachedFromWindow(p0: View) {
                    validAreaView.removeOnAttachStateChangeListener(this)
                    validAreaView.removeOnLayoutChangeListener(layoutListener)
                }
            })
        }

        // Refreshes the viewport on each pause from validAreaView's current position.
        lifecycleOwner.lifecycle.addObserver(
            object : DefaultLifecycleObserver {
                override fun onPause(owner: LifecycleOwner) {
                    applyTransformers(validAreaView)
                    super.onPause(owner)
                }
            },
        )
    }

    private fun createForegroundDrawable(): ColorDrawable {
        return ColorDrawable(0x6600FF00)
    }

    private fun checkFeatureFlag(): Boolean {
        return featureFlags.isEnabled(FeatureFlag.ImpressionsTracking)
    }

    /**
     * Skipped until the view has been laid out, so validAreaRect keeps its previous value until
     * then. The providers run in list order, each adjusting the rect left by the one before.
     */
    private fun applyTransformers(view: View) {
        if (view.isLaidOut) {
            synchronized(validAreaRect) {
                view.getGlobalVisibleRect(validAreaRect)
                validAreaTransformers.forEach { provider ->
                    provider.fillVisibleRect(validAreaRect)
                }
            }
        }
    }

    /**
     * Runs on each attach; the containsKey check stops a second job from starting while a view's
     * job is still in the map.
     */
    private fun startTracking(view: View, impressionSubmission: ImpressionSubmission) {
        // don't track duplicates
        if (trackingJobs.containsKey(view)) return

        trackingJobs[view] = createTrackingJob(view, impressionSubmission)
    }

    /**
     * Returns the share of the view's full area that falls inside the viewport, from 0 to 1.
     * Example: a 100x50 view (area 5000) at global rect (0,0,100,50) with viewport (0,20,200,300)
     * overlaps 100 wide and 50-20=30 high, so 3000/5000 = 0.6.
     */
    private fun computeVisibleRatio(view: View, measurementsRect: Rect): Float {
        if (view.visibility != View.VISIBLE || view.parent == null) {
            return 0f
        }
        val totalArea = view.width * view.height
        if (totalArea == 0) {
            return 0f
        }

        // note: visible width and height can be 0 if only a boundary is overlapping
        view.getGlobalVisibleRect(measurementsRect)
        // The copy is taken under the lock, so a concurrent applyTransformers cannot change the
        // viewport between the width and height calculations.
        val area = synchronized(validAreaRect) { Rect(validAreaRect) }
        // A view entirely outside the viewport on this axis gives a negative overlap, which maxOf
        // turns into zero.
        val visibleWidth = maxOf(
            0,
            minOf(measurementsRect.right, area.right) - maxOf(measurementsRect.left, area.left),
        )
        val visibleHeight = maxOf(
            0,
            minOf(measurementsRect.bottom, area.bottom) - maxOf(measurementsRect.top, area.top),
        )

        val visibleArea = visibleWidth * visibleHeight
        return visibleArea.toFloat() / totalArea
    }

    /**
     * Does nothing when the feature flag is off, or when the view already has a listener from an
     * earlier call.
     */
    open fun track(view: View, impressionSubmission: ImpressionSubmission) {
        if (!isTrackingEnabled()) return

        if (attachListeners.containsKey(view)) return

        val listener = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(p0: View) {
                startTracking(p0, impressionSubmission)
            }

            override fun onViewDetachedFromWindow(p0: View) {
                //cancel/cleanup before we know the view can go away
                trackingJobs.remove(p0)?.cancel()
                p0.foreground = null
            }
        }
        // Adding the listener does not fire it for a view that is already attached, so tracking
        // is started here in that case.
        attachListeners[view] = listener
        view.addOnAttachStateChangeListener(listener)
        if (view.isAttachedToWindow) {
            startTracking(view, impressionSubmission)
        }
    }

    /**
     * Reverses track: unregisters the listener, cancels any running job and clears the foreground.
     * For a view that was never tracked, both removes return null and only the foreground is
     * cleared.
     */
    open fun untrack(view: View) {
        attachListeners.remove(view)?.let {
            view.removeOnAttachStateChangeListener(it)
        }
        trackingJobs.remove(view)?.cancel()
        view.foreground = null
    }

    /**
     * Removing entries while iterating works because ConcurrentHashMap iterators are weakly
     * consistent. Foregrounds are cleared only for views that still have a listener.
     */
    public fun untrackAll() {
        trackingJobs.entries.forEach {
            trackingJobs.remove(it.key)?.cancel()
        }
        attachListeners.entries.forEach {
            it.key.foreground = null
            it.key.removeOnAttachStateChangeListener(it.value)
            attachListeners.remove(it.key)
        }
    }

    /**
     * Clears the debug foreground of every view that has a tracking job.
     */
    protected open fun clearForegrounds() {
        trackingJobs.entries.forEach {
            it.key.foreground = null
        }
    }

    protected fun isTrackingEnabled(): Boolean {
        return impressionsEnabled
    }

    /**
     * The job runs on the IO dispatcher inside lifecycleScope, so it ends when the owner is
     * destroyed. measurementsRect is reused by every ratio call of this job.
     */
    fun createTrackingJob(view: View, impressionSubmission: ImpressionSubmission): Job {
        return lifecycleOwner.lifecycleScope.launch(dispatcherProvider.io()) {
            val measurementsRect = Rect()
            // Lifecycle that scopes the tracking:
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                try {
                    //delegate to the impression tracker to check if visibility requirements are met
                    impressionTracker.submitImpression(impressionSubmission) { computeVisibleRatio(view, measurementsRect) }
                    // After submission, show the debug foreground if enabled
                    if (ImpressionVisibilityState.visibleFlow.value) {
                        // The foreground is set from the main dispatcher because the job itself
                        // runs on IO.
                        lifecycleOwner.lifecycleScope.launch(dispatcherProvider.main()) {
                            view.foreground = foregroundDrawable
                        }
                    }
                } finally {
                    // Cancels the receiver scope of the repeatOnLifecycle block once
                    // submitImpression returns or throws.
                    cancel()
                }
            }
        }
    }

    /**
     * Builds a tracker bound to one lifecycle owner and viewport container. With no transformers,
     * the viewport is validAreaView's own global visible rect.
     */
    public interface Factory {
        public fun create(
            lifecycleOwner: LifecycleOwner,
            validAreaView: ViewGroup,
            validAreaTransformers: List<ImpressionViewportProvider> = emptyList(),
        ): ViewImpressionTracker
    }
}
