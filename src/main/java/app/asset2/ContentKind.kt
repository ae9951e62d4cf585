/*
 * Fourteen constants; valueOf needs the exact case-sensitive name, and ordinals follow declaration
 * order.
 */
package app.asset2

enum class ContentKind {
    Add,
    Clip,
    Collection,
    Episode,
    Fer,
    Hub,
    Playlist,
    Programme,
    Remove,
    Series,
    Sle,
    Subgroup,
    Toggle,
    Trailer
}
