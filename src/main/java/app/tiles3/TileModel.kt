/*
 * Adds two string keys to TrackableItem; the nested programme variant extends TrackableItem
 * directly and adds Availability.
 */
package app.tiles3

interface TileModel: TrackableItem {
    val id2: String
    val serviceKey: String

    interface ProgrammeTileModel: TrackableItem {
        val availability: Availability
    }
}
