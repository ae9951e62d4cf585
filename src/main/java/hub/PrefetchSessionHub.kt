package hub

/**
 * Runs the prefetch session commands while enabled (the prefetch session lifecycle observer
 * enables it when the process starts and disables it when it stops).
 */
interface PrefetchSessionHub {
    fun enable()
    fun disable()
}
