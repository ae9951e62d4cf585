/*
 * A single action that takes no arguments and runs by calling execute.
 */
package util.callback

interface Callback2 {
    fun execute()
}
