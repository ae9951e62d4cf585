/*
 * Suspending load with no parameters that returns an untyped List of Any.
 */
package app.playback.actions

interface ItemsLoader {
    suspend fun loadItems(): List<Any>
}
