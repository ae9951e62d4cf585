package app.window

import android.content.Context
import androidx.window.layout.WindowLayoutInfo
import callback.Consumer
import java.util.concurrent.Executor

/**
 * It enables unregistering and registering of window layout listeners.
 */
interface WindowLayoutListenerRegistry {
    /**
     * Implementations should unregister the same callback instance that was registered.
     */
    fun unregisterLayoutListener(callback: Consumer<WindowLayoutInfo>)

    /**
     * Callbacks receive layout updates on the given executor, not necessarily the caller's thread.
     */
    fun registerLayoutListener(
        context: Context,
        executor: Executor,
        callback: Consumer<WindowLayoutInfo>,
    )
}
