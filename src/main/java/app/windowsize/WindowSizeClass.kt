/*
 * Pairs one width breakpoint with one height breakpoint as a value type. Instances come only from
 * create, which classifies each axis of a DpSize on its own against a set of allowed classes.
 * equals and hashCode both compare the two fields, so two results with the same pair are
 * interchangeable.
 */
package app.windowsize

import androidx.compose.ui.unit.DpSize

/**
 * The constructor is private, so every instance goes through create and its breakpoint lookup.
 */
class WindowSizeClass private constructor(
  val widthSizeClass: ResponsiveBreakpoints,
  val heightSizeClass: HeightBreakpoints,
  ) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // Comparing javaClass rather than using an is-check means an instance of any other runtime
    // class is never equal.
    if (other == null || javaClass != other.javaClass) return false

    other as WindowSizeClass

    if (widthSizeClass != other.widthSizeClass) return false
    if (heightSizeClass != other.heightSizeClass) return false

    return true
  }

  /**
   * Combines the same two fields that equals compares, so equal instances always hash alike.
   */
  override fun hashCode(): Int {
    var result = widthSizeClass.hashCode()
    result = 31 * result + heightSizeClass.hashCode()
    return result
  }

  override fun toString() = "WindowSizeClass($widthSizeClass, $heightSizeClass)"

  companion object {
    /**
     * Creates an instance of [WindowSizeClass] for the provided [size], choosing among the
     * supported width and height size classes.
     */
    fun create(
      size: DpSize,
      supportedWidthSizeClasses: Set<ResponsiveBreakpoints> = ResponsiveBreakpoints.defaultSizeClasses,
      supportedHeightSizeClasses: Set<HeightBreakpoints> = HeightBreakpoints.defaultSizeClasses,
    ): WindowSizeClass {
      // Width and height are classified separately, so a wide but short window can mix any width
      // class with any height class.
      val widthSizeClass =
        ResponsiveBreakpoints.fromWidth(
          width = size.width,
          breakpointStrategy = supportedWidthSizeClasses,
        )
      val heightSizeClass =
        HeightBreakpoints.fromHeight(
          height = size.height,
          breakpointStrategy = supportedHeightSizeClasses,
        )
      return WindowSizeClass(widthSizeClass, heightSizeClass)
    }
  }
}
