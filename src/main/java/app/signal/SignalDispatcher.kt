/*
 * Sends each signal, in list order, to the one handler registered for its exact runtime class.
 */
package app.signal

class SignalDispatcher {
    private val handlers = mutableMapOf<Class<out Signal2<*>>, (Signal2<*>) -> Unit>()

    fun <T : Signal2<*>> register(type: Class<T>, handler: (T) -> Unit) {
        @Suppress("UNCHECKED_CAST")
        handlers[type] = handler as (Signal2<*>) -> Unit
    }

    fun dispatch(signals: List<Signal2<*>>) {
        signals.forEach { signal ->
            handlers[signal::class.java]?.invoke(signal)
        }
    }
}
