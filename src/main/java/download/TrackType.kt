/*
 * Enumerates the four track kinds: video, audio, subtitle and image.
 */
package download

enum class TrackType {
    VIDEO, AUDIO, SUBTITLE, IMAGE
}
