/*
 * Marks trackable items that also expose a service key string.
 */
package app.tiles3

interface ServiceKeyHolder : TrackableItem {
    val serviceKey: String
}
