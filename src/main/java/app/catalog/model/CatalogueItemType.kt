package app.catalog.model

/**
 * the type of item an item is.
 * [fromValue] can be used to translate a string to this type.
 */
enum class CatalogueItemType(val value: String) {
    /**
     * values must stay unique, because lookup returns the first entry in declaration order whose
     * value matches.
     */
    Episode("ASSET/EPISODE"),
    Epg("ASSET/LINEAR"),
    LinearSlot("ASSET/LINEAR_SLOT"),
    Programme("ASSET/PROGRAMME"),
    ShortformClip("ASSET/SHORTFORM/CLIP"),
    ShortformTheatrical("ASSET/SHORTFORM/THEATRICAL"),
    SingleLiveEvent("ASSET/SLE"),

    Collection("CATALOGUE/COLLECTION"),
    Group("CATALOGUE/GROUP"),
    Link("CATALOGUE/LINK"),
    LiveTile("CATALOGUE/LIVE_TILE"),
    Season("CATALOGUE/SEASON"),
    Series("CATALOGUE/SERIES"),
    LinearChannel("CATALOGUE/LINEAR_CHANNEL"),
    LinearAsset("CATALOGUE/LINEAR_ASSET"),
    MenuLink("CATALOGUE/MENU_LINK"),
    ItemLink("CATALOGUE/ITEM_LINK"),

    BannerSet("CATALOGUE/COLLECTION/BANNER"),
    Banner("CATALOGUE/BANNER"),

    ImageMaster("CMS/IMAGE/MASTER"),
    Sponsor("CMS/SPONSOR"),

    /**
     * fallback for a value that matches no other type.
     */
    Unknown(""),
    ;

    /**
     * matching is exact and case-sensitive, with no trimming or prefix matching, so
     * "CATALOGUE/COLLECTION/BANNER" never resolves to Collection. Any unmatched string yields
     * Unknown rather than null.
     */
    companion object Lookup {
        /**
         * convert [value] (From a response) into [CatalogueItemType]
         */
        fun fromValue(value: String): CatalogueItemType = entries.firstOrNull { it.value == value } ?: Unknown
    }
}
