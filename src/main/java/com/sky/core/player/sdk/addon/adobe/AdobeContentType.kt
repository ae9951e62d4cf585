package com.sky.core.player.sdk.addon.adobe

/**
 * Each value string is what is reported, and trackSessionStart sends it as the media stream type.
 */
@Suppress("EnumEntryName")
enum class AdobeContentType(val value: String) {

    /**
     * Value strings are reported as given; changing one changes the reported content type.
     */
    Vod("vod"),
    Live("live"),
    Linear("linear"),
    ExclusiveChannel("exclusiveChannel"),
    FullEpisodePlayer("fullEpisodePlayer"),
    Movie("movie"),
    ShortForm("shortForm"),
    Trailer("trailer"),
    FullEventReplay("fullEventReplay"),
    VerticalClip("verticalClip")

}
