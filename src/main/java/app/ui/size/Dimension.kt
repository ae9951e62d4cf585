package app.ui.size

/**
 * A size given in one of several units; [app.dimension.DimensionConverter] turns it into pixels.
 */
sealed interface Dimension

/** Density-independent pixels. */
data class Dp(val value: Int) : Dimension

/** A share of the screen width, 0 to 100. */
data class Percent(val value: Int) : Dimension

/** Physical pixels, used as they are. */
data class Pixel(val value: Int) : Dimension

/** Whatever space the view has; no size is asked of the image server. */
data object MaxAvailableDimension : Dimension
