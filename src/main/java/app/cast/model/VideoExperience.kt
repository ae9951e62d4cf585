/*
 * Pairs each video experience with the string kept in its type property.
 */
package app.cast.model

enum class VideoExperience(val type: String) {
    PLAYLIST("Playlist"),
    CHANNELS("Channels"),
    BINGE_TRAILER("Binge-Trailer"),
}
