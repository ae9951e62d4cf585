package viewlifecycle

import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner

/**
 * Passes the lifecycle of the view's tree owner (its fragment or activity) on to one listener.
 * In no file: written from its callers (the expiration badge and the tile channel logo), which set
 * the listener when attached and clear it when detached or destroyed.
 */
class ViewLifecycleHelper(private val view: View) {

    interface Listener {
        fun onStart() {}
        fun onPause() {}
        fun onResume() {}
        fun onStop() {}
        fun onDestroy() {}
    }

    private var listener: Listener? = null
    private var lifecycle: Lifecycle? = null

    private val observer = object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            listener?.onStart()
        }

        override fun onResume(owner: LifecycleOwner) {
            listener?.onResume()
        }

        override fun onPause(owner: LifecycleOwner) {
            listener?.onPause()
        }

        override fun onStop(owner: LifecycleOwner) {
            listener?.onStop()
        }

        override fun onDestroy(owner: LifecycleOwner) {
            listener?.onDestroy()
        }
    }

    /**
     * Replaces the listener; a null listener stops observing. The owner is looked up when set, so
     * a view not yet in a tree with an owner gets no events.
     */
    fun setListener(listener: Listener?) {
        lifecycle?.removeObserver(observer)
        lifecycle = null
        this.listener = listener
        if (listener != null) {
            lifecycle = view.findViewTreeLifecycleOwner()?.lifecycle
            lifecycle?.addObserver(observer)
        }
    }
}
