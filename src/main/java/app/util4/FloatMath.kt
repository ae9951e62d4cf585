/*
 * Float helpers: an approximate cube root, and linear interpolation between Float or Int
 * endpoints.
 */
package app.util4

// Cube root: bit-level initial estimate refined by two Newton steps.
fun cbrt(value: Float): Float {
  val initial = Float.fromBits(((value.toRawBits().toLong() and 0x1ffffffffL) / 3).toInt() + 709952852)
  // Each step is Newton's x - (x - v/x²)/3 for x³ = v.
  val firstPass = initial - (initial - (value / (initial * initial))) * 0.33333334f
  return firstPass - ((firstPass - (value / (firstPass * firstPass))) * 0.33333334f)
}

fun lerp(
  start: Float,
  stop: Float,
  fraction: Float,
): Float = start * (1.0f - fraction) + stop * fraction

/**
 * Math.round rounds half up, so lerpInt(0, 10, 0.25f) gives 3 and lerpInt(0, -10, 0.25f) gives -2.
 */
fun lerpInt(
  start: Int,
  stop: Int,
  fraction: Float,
): Int = start + Math.round((stop - start).toDouble() * fraction).toInt()
