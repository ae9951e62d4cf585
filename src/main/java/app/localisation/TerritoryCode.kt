/*
 * Territory codes with None first, at ordinal zero; the empty companion allows companion
 * extensions.
 */
package app.localisation

enum class TerritoryCode {
    None,

    GB, IE, IT,

    DE,

    PL, NL, DK, FI, SE, NO, ES, PT, AD,

    US, ZA, KE, HU, ZM,

    SC;

    companion object
}
