// Stand-in for an outside state-machine library known only by its obfuscated name (ye.g_2, no
// registry serves it): a matcher of states or events by their class. Own code, only the members the
// PDP trailer's state machine (playercontrol.PlayerControlStateMachine) calls.
package ye

class g_2<T : Any> private constructor(private val type: Class<out T>) {

    fun matches(value: T): Boolean = type.isInstance(value)

    companion object {
        /** Matches any value of the given class. */
        @JvmStatic
        fun <T : Any> a(type: Class<out T>): g_2<T> = g_2(type)
    }
}
