/*
 * Callback pair fired when scrolling starts and when it stops.
 */
package app.home

interface ScrollListener {
    fun onStarted()

    fun onStopped()
}
