/*
 * Stores one view's release listeners in registration order and forwards a release to each of
 * them.
 */
package pooling

internal class PoolingContainerListenerHolder {
    private val listeners = ArrayList<DebugEventListener>()

    fun addListener(listener: DebugEventListener) {
        listeners.add(listener)
    }

    fun onRelease() {
        // Listeners are notified in reverse order of registration.
        for (index in listeners.indices.reversed()) {
            listeners[index].onRelease()
        }
    }

    fun removeListener(listener: DebugEventListener) {
        // Removes only the first equal entry, so a listener added twice still gets one onRelease
        // call.
        listeners.remove(listener)
    }
}
