package com.sky.core.player.sdk.addon.externalDisplay

import android.content.Context
import android.hardware.display.DisplayManager
import android.os.Handler
import android.os.Looper
import com.newrelic.agent.android.instrumentation.Instrumented
import solvaria.LateInitDelegates

@Instrumented
class DisplayChangeMonitor(private var context: Context?) : DisplayManager.DisplayListener, ExternalDisplayListener {
    private var listener: ExternalDisplayListener.OnDisplayChange by LateInitDelegates.lateInit(::setup)

    private fun getDisplayManager(): DisplayManager? {
        return context?.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager?
    }

    /**
     * Added, changed and removed events all end up here without the display id, so the listener
     * has to read the display state again itself.
     */
    private fun notifyListener() {
        listener.onDisplayChanged()
    }

    override fun setup(listener: ExternalDisplayListener.OnDisplayChange) {
        this.listener = listener
    }

    override fun onStopDetection() {
        // Unregisters this same instance that onStartDetection registered. While context is null,
        // both start and stop do nothing.
        getDisplayManager()?.unregisterDisplayListener(this)
    }

    override fun onStartDetection() {
        // Callbacks are posted to the main looper, so the listener runs on the UI thread whichever
        // thread starts detection.
        getDisplayManager()?.registerDisplayListener(this, Handler(Looper.getMainLooper()))
    }

    /**
     * Called whenever a logical display has been added to the system.
     * Use [DisplayManager.getDisplay] to get more information about the display.
     *
     * @param displayId The id of the logical display that was added.
     */
    override fun onDisplayAdded(displayId: Int) = notifyListener()

    /**
     * Called whenever the properties of a logical display have changed.
     *
     * @param displayId The id of the logical display that changed.
     */
    override fun onDisplayChanged(displayId: Int) = notifyListener()

    /**
     * Called whenever a logical display has been removed from the system.
     *
     * Use this to detect when an external display is disconnected.
     *
     * @param displayId The id of the logical display that was removed.
     */
    override fun onDisplayRemoved(displayId: Int) = notifyListener()
}
