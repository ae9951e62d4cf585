/*
 * Enumerates media and ad analytics keys, each constant carrying the dotted string that is
 * reported.
 */
package app.analytics.adobe

/**
 * Callers write the key property into maps, so only that string matters outside code; constant
 * names are just handles.
 */
internal enum class AdobeMediaKey(val key: String) {
    AmediaName("a.media.name"),
    AcontentType("a.contentType"),
    AmediaChannel("a.media.channel"),
    AmediaPlayerName("a.media.playerName"),
    AmediaFriendlyName("a.media.friendlyName"),
    AmediaAdName("a.media.ad.name"),
    AmediaAdFriendlyName("a.media.ad.friendlyName"),
    AmediaAdLength("a.media.ad.length"),
    AmediaAdPodFriendlyName("a.media.ad.podFriendlyName"),
    AmediaAdPosition("a.media.ad.position"),
    AmediaAdPodSecond("a.media.ad.podSecond"),
    AmediaAdPlayerName("a.media.ad.playerName"),
    AmedianNtwork("a.media.network")
}
