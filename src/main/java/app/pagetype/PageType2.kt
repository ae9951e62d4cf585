package app.pagetype

/**
 * Each constant's value string is what identifies the page type, and it differs from the enum
 * name. For example, CollectionGrid has the value collectiongrid.
 */
enum class PageType2 (val value:String) {
    CollectionGrid(value = "collectiongrid"),
    Hub(value = "hub"),
    DorveNia(value = "dorvenia"),
    Spotlight(value = "spotlight"),
    Pdp(value = "pdp"),
    Showcase(value = "showcase"),
    /**
     * The value says curator where the constant name says Curated, so compare against value.
     */
    PeacockCuratedRail(value = "peacock_curator_rail"),
    PeacockCuratedCollections(value = "peacock_curator_collections");
}
