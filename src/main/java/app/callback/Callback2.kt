/*
 * Callback with a single no-argument execute action and no result.
 */
package app.callback

interface Callback2 {
    fun execute()
}
