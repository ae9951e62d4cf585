/*
 * Declares a one-method functional interface, so a no-argument lambda can implement onComplete.
 */
package app.callbacks

fun interface Callback {
    fun onComplete()
}
