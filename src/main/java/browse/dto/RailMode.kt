package browse.dto

/** The mode query value of a rail call, one per browse layout. */
enum class RailMode(val value: String) {
    Rail("RAIL"),
    Grid("GRID"),
    Search("SEARCH"),
}
