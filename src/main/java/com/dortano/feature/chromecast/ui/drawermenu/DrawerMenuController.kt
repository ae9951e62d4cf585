/*
 * Shows a Chromecast drawer menu as an overlay view added to the activity's content view, and
 * publishes open and close actions through eventFlow. open() checks the activity condition, adds
 * the overlay only if none is attached, and then emits Open. close() only emits Close and leaves
 * the view in place. When the activity stops, the overlay is detached and forgotten, so the next
 * open() builds a new one.
 */
package com.dortano.feature.chromecast.ui.drawermenu

import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import com.newrelic.agent.android.instrumentation.Instrumented
import drawermenuapi.ChromecastDrawerMenuHandler
import drawermenuapi.DrawerMenuAction
import extensions.setOwner
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import app.activity.ActivityCondition

@Instrumented
class DrawerMenuController(
    private val playServicesAvailabilityResolver: ActivityCondition,
    private val activity: ComponentActivity,
) : ChromecastDrawerMenuHandler {

    /**
     * There is no replay, so actions emitted while nothing collects are lost. With a slow
     * collector, one action waits in the buffer and is replaced by a newer one, so tryEmit never
     * fails.
     */
    private val events = MutableSharedFlow<DrawerMenuAction>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    override val eventFlow: Flow<DrawerMenuAction>
        get() = events

    /**
     * Null while no overlay is attached; it is set by showOverlay and cleared in onStop.
     */
    private var overlay: ChromecastDrawerMenuView? = null

    init {
        activity.lifecycle.addObserver(
            object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    super.onDestroy(owner)
                }

                override fun onStart(owner: LifecycleOwner) {
                    super.onStart(owner)
                }

                override fun onStop(owner: LifecycleOwner) {
                    // Detaches the overlay from whichever ViewGroup currently holds it, if any.
                    overlay?.let { overlay ->
                        overlay.parent?.let {
                            if (it is ViewGroup) {
                                it.removeView(overlay)
                            }
                        }
                    }
                    overlay = null
                }

                override fun onCreate(owner: LifecycleOwner) {
                    super.onCreate(owner)
                }

                override fun onResume(owner: LifecycleOwner) {
                    super.onResume(owner)
                }

                override fun onPause(owner: LifecycleOwner) {
                    super.onPause(owner)
                }
            },
        )
    }

    private fun showOverlay() {
        // Stops repeated open() calls from adding a second overlay view.
        if (overlay != null) return
        // Register the activity as the overlay's view tree owners
        overlay = ChromecastDrawerMenuView(activity)
            .apply {
                // The maximum z makes the overlay draw above its sibling views in the content
                // container.
                z = Float.MAX_VALUE
                setViewTreeLifecycleOwner(activity)
                setViewTreeViewModelStoreOwner(activity)
                this.setOwner(activity)
            }

        // requireViewById throws if the decor view has no content container.
        activity.window.decorView.requireViewById<ViewGroup>(android.R.id.content)
            .addView(overlay)
    }

    override fun open() {
        // If the condition fails, no overlay is shown and no Open event is emitted.
        if (!playServicesAvailabilityResolver.matches(activity)) {
            return
        }
        showOverlay()
        events.tryEmit(DrawerMenuAction.Open)
    }

    override fun close() {
        // Only signals collectors; the overlay view stays attached until the activity stops.
        events.tryEmit(DrawerMenuAction.Close)
    }
}
