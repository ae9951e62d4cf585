package com.sky.core.player.sdk.addon.externalDisplay

import android.annotation.TargetApi
import android.content.Context
import android.hardware.display.DisplayManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.sky.core.player.addon.common.util.CoreDelegates

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
internal class ExternalDisplayListenerImpl(
    private var context: Context?
) : DisplayManager.DisplayListener, ExternalDisplayListener {

    // Listener
    private var listener: ExternalDisplayListener.ConnectionListener by CoreDelegates.notNullAfterCalling(::addConnectionListener)

    private fun getDisplayManager(): DisplayManager? {
        // A null context yields no manager, so starting and stopping listening silently do
        // nothing.
        return context?.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager?
    }

    private fun informListener() {
        listener.onDisplayChanged()
    }

    //region DisplayListener
    override fun onDisplayAdded(displayId: Int) {
        informListener()
    }

    /**
     * Called whenever properties of a logical display have changed.
     * A display is a logical display in this instance, meaning we don't have to check specific properties
     */
    override fun onDisplayChanged(displayId: Int) {
        informListener()
    }

    override fun onDisplayRemoved(displayId: Int) {
        informListener()
    }
    //endregion

    //region ExternalDisplayListener
    override fun addConnectionListener(listener: ExternalDisplayListener.ConnectionListener) {
        this.listener = listener
    }

    override fun onStartDetection() {
        // Events are delivered on the main looper, so listener callbacks run on the main thread
        // regardless of which thread starts listening.
        getDisplayManager()?.registerDisplayListener(this, Handler(Looper.getMainLooper()))
    }

    override fun onStopDetection() {
        getDisplayManager()?.unregisterDisplayListener(this)
    }
    //endregion
}
