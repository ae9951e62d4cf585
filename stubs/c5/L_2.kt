// Stand-in for the obfuscated outside library type c5.L_2 (kotlinx.coroutines' dispatcher holder
// under its shrunk name; not in the tree). Only its field c is read, as the default dispatcher of a
// new scope; it hands on to kotlinx.coroutines' own Dispatchers.
package c5

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object L_2 {
    /** The dispatcher for CPU-bound work, used where a scope is made without one. */
    @JvmField
    val c: CoroutineDispatcher = Dispatchers.Default
}
