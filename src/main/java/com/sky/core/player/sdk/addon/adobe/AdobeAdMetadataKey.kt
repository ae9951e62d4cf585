package com.sky.core.player.sdk.addon.adobe

/**
 * Suppresses the enum entry naming lint warning for this enum.
 */
@Suppress("EnumEntryName")
enum class AdobeAdMetadataKey(val key: String) {

    /**
     * Each key string is the name that gets reported, so renaming a string changes the data that
     * is sent.
     */
    Advertiser("a.media.ad.advertiser"),

    /** Name of the player that is used to play the ad. */
    AdvertPlayerName("a.media.ad.playerName"),

    /** ID of the creative for the ad. */
    CreativeId("a.media.ad.creative"),

    /** Name of the creative for the ad. */
    CreativeName("a.media.ad.creativeName"),

    /** Set of name and value pairs that represent segmentation attributes of the user viewing the ad. */
    DMP("opt.dmp")
}
