/*
 * A single-method fun interface, so any Boolean-returning lambda can implement it.
 */
package app.availability

fun interface Availability {
    fun isAvailable(): Boolean
}
