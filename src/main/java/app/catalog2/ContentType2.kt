/*
 * Maps each content type to its wire string and back, with Unknown as the fallback for strings it
 * does not recognise.
 */
package app.catalog2

enum class ContentType2(val value: String) {
    Episode("ASSET/EPISODE"),
    Linear("ASSET/LINEAR"),
    LinearEpg("ASSET/LINEAR/EPG"),
    LinearSlot("ASSET/LINEAR_SLOT"),
    Programme("ASSET/PROGRAMME"),
    ShortformBlooper("ASSET/SHORTFORM/BLOOPER"),
    ShortformClip("ASSET/SHORTFORM/CLIP"),
    ShortformFeaturette("ASSET/SHORTFORM/FEATURETTE"),
    ShortformNarrative("ASSET/SHORTFORM/NARRATIVE"),
    ShortformPresentation("ASSET/SHORTFORM/PRESENTATION"),
    ShortformPress("ASSET/SHORTFORM/PRESS"),
    ShortformPromotion("ASSET/SHORTFORM/PROMOTION"),
    ShortformTeaser("ASSET/SHORTFORM/TEASER"),
    ShortformTheatrical("ASSET/SHORTFORM/THEATRICAL"),
    SingleLiveEvent("ASSET/SLE"),
    Collection("CATALOGUE/COLLECTION"),
    Group("CATALOGUE/GROUP"),
    Link("CATALOGUE/LINK"),
    LiveTile("CATALOGUE/LIVE_TILE"),
    Season("CATALOGUE/SEASON"),
    Series("CATALOGUE/SERIES"),
    MenuItemGroup("CATALOGUE/MENU_ITEM_GROUP"),
    LinearChannel("CATALOGUE/LINEAR_CHANNEL"),
    LinearAsset("CATALOGUE/LINEAR_ASSET"),
    LiveEpg("CATALOGUE/LIVE_EPG"),
    CollectionAux("CATALOGUE/COLLECTION_AUX"),
    MenuLink("CATALOGUE/MENU_LINK"),
    MenuSeparator("CATALOGUE/MENU_SEPARATOR"),
    ItemLink("CATALOGUE/ITEM_LINK"),
    BannerSet("CATALOGUE/COLLECTION/BANNER"),
    Banner("CATALOGUE/BANNER"),
    /**
     * These two values end in a lower-case suffix, and the lookup matches case exactly, so only
     * this exact casing resolves to them.
     */
    ChannelLinearResult("BFF_REFDATA/linear_channel"),
    ChannelVodResult("BFF_REFDATA/vod_playlist_channel"),
    ImageMaster("CMS/IMAGE/MASTER"),
    Sponsor("CMS/SPONSOR"),
    /**
     * The fallback result of fromValue; its own value "UNKNOWN" also maps back to it.
     */
    Unknown("UNKNOWN");

    companion object Lookup {
        /**
         * Scans all entries in declaration order and compares the whole string exactly, so
         * "ASSET/LINEAR/EPG" gives LinearEpg, while "asset/episode" or any unlisted string gives
         * Unknown instead of throwing.
         */
        fun fromValue(value: String) = entries.firstOrNull { it.value == value } ?: Unknown
    }
}
