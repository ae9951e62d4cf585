/*
 * Declares a pair of operations for turning something on and off.
 */
package app.toggle

interface Switchable {
    fun enable()

    fun disable()
}
