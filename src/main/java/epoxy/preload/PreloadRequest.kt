/*
 * Contract for a reusable preload target that clear resets.
 */
package epoxy.preload

interface PreloadRequest {

    fun clear()
}
