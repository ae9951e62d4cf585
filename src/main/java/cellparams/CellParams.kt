package cellparams

/**
 * Declared in no file; written from its producer (`computeCellDimensions` in the corecomponents
 * collection utils) and the rail model that holds it: a rail cell's size in pixels, the peek of the
 * next cell and the outer margin.
 */
data class CellParams(
    val peek: Int,
    val width: Int,
    val height: Int,
    val margin: Int,
)
