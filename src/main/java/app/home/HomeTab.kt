/*
 * Home screen tabs, each bound to a fixed integer index.
 */
package app.home

enum class HomeTab(val index: Int) {
    HERO(0),
    COLLECTIONS(1),
    ;
}
