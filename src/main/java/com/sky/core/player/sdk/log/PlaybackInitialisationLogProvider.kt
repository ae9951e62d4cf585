/*
 * Provides a lifecycle observer that resets the playback restart counter to -1 when its owner
 * stops; every other lifecycle callback does nothing.
 */
package com.sky.core.player.sdk.log

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.sky.core.player.sdk.data.SessionItem

object PlaybackInitialisationLogProvider {
    private var sessionLogged: Boolean = false
    private var session: SessionItem? = null

    @Suppress("EmptyFunctionBlock")
    class AppLifecycleListener : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {}
        override fun onStart(owner: LifecycleOwner) {}
        override fun onResume(owner: LifecycleOwner) {}
        override fun onPause(owner: LifecycleOwner) {}
        /**
         * Only the stop callback acts, so a counter value survives pause and resume but not a
         * stop.
         */
        override fun onStop(owner: LifecycleOwner) {
            PlaybackFromAppRestartCounter.restartCount = -1
        }

        override fun onDestroy(owner: LifecycleOwner) {}
    }

}
