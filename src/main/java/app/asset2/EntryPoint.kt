/*
 * Six entry point values; reordering them changes their ordinals and compareTo results.
 */
package app.asset2

enum class EntryPoint {
    Channels,
    Open,
    Pdp,
    Play,
    Upsell,
    Watchlist
}
