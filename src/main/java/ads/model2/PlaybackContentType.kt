/*
 * Separates advert playback from every other kind of content.
 */
package ads.model2

enum class PlaybackContentType {
    Advert,
    Other;
}
